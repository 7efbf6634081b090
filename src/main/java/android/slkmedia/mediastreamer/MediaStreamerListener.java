/*
 * Callbacks of a publish: connecting, connected, streaming, error and info codes, and its end.
 */
package android.slkmedia.mediastreamer;

/** Events of a MediaStreamer publish (see MediaStreamer.CALLBACK_MEDIA_STREAMER_*). */
public interface MediaStreamerListener {
    void onMediaStreamerConnecting();

    void onMediaStreamerConnected();

    void onMediaStreamerStreaming();

    void onMediaStreamerError(int errorType);

    void onMediaStreamerInfo(int infoType, int infoValue);

    void onMediaStreamerEnd();
}
