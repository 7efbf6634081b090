/*
 * Callback set for a transcode: three progress stages, an error code, info type/value pairs, and
 * an end.
 */
package android.slkmedia.mediaeditengine;

/** Events of a transcode. */
public interface MediaTranscoderListener {
    void onMediaTranscoderConnecting();

    void onMediaTranscoderConnected();

    void onMediaTranscoderTranscoding();

    void onMediaTranscoderError(int errorType);

    void onMediaTranscoderInfo(int infoType, int infoValue);

    void onMediaTranscoderEnd();
}
