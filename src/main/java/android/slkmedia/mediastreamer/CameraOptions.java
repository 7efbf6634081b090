package android.slkmedia.mediastreamer;

/** Camera settings of a CameraTextureView; hasFlashLight is set by the view from the camera permission. */
public class CameraOptions {
    public boolean hasFlashLight = false;
}
