package android.slkmedia.mediastreamer;

/** Connection and progress events of a muxer (see SLKMediaMuxer.CALLBACK_MEDIA_MUXER_*). */
public interface MediaMuxerListener {
    void onMediaMuxerConnecting();

    void onMediaMuxerConnected();

    void onMediaMuxerStreaming();

    void onMediaMuxerError(int errorType);

    void onMediaMuxerInfo(int infoType, int infoValue);

    void onMediaMuxerEnd();
}
