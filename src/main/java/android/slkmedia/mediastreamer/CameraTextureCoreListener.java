package android.slkmedia.mediastreamer;

/** Receives each camera preview frame (NV21) from CameraTextureCore while a software publish runs. */
public interface CameraTextureCoreListener {
    void onHandleCameraFrame(byte[] bytes, int width, int height);
}
