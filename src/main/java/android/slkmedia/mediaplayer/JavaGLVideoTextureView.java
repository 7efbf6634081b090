package android.slkmedia.mediaplayer;

/**
 * The texture-view core for externalRenderMode 1. The GL work happens in the player's own surface
 * path, so it drives the player the same way as NativeGLVideoTextureView.
 */
public class JavaGLVideoTextureView extends NativeGLVideoTextureView {
}
