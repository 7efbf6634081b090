package android.slkmedia.mediastreamer;

/** Publish events of a CameraTextureView, delivered on the looper of the thread that called initialize. */
public interface CameraTextureViewListener {
    void onMediaStreamerConnecting();

    void onMediaStreamerConnected();

    void onMediaStreamerStreaming();

    void onMediaStreamerError(int errorType);

    void onMediaStreamerInfo(int infoType, int infoValue);

    void onMediaStreamerEnd();
}
