package android.slkmedia.mediaplayer;

import android.view.TextureView;

/** The output surface events of VideoTextureView, passed on to the app. */
public interface YPPSurfaceTextureListener extends TextureView.SurfaceTextureListener {
}
