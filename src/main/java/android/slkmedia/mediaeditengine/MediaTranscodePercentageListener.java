package android.slkmedia.mediaeditengine;

/** Progress of a transcode, 0 to 100. */
public interface MediaTranscodePercentageListener {
    void onMediaTranscodePercentage(int percent);
}
