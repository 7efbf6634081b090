package android.slkmedia.mediaprocesser;

/** Events of a MediaRemuxer run. */
public interface MediaRemuxerListener {
    void onMediaRemuxerError(int errorType);

    void onMediaRemuxerInfo(int infoType, int infoValue);

    void onMediaRemuxerEnd();
}
