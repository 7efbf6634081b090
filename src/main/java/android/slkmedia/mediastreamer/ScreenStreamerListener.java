/*
 * Callbacks of a screen publish; ScreenStreamer fires each one from the matching muxer event.
 */
package android.slkmedia.mediastreamer;

/** Events of a screen publish. */
public interface ScreenStreamerListener {
    void onScreenStreamerConnecting();

    void onScreenStreamerConnected();

    void onScreenStreamerStreaming();

    void onScreenStreamerError(int errorType);

    void onScreenStreamerInfo(int infoType, int infoValue);

    void onScreenStreamerEnd();
}
