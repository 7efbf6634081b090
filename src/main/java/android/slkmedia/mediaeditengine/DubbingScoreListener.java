package android.slkmedia.mediaeditengine;

/** Events of a dubbing score run; the end carries the score. */
public interface DubbingScoreListener {
    void onDubbingScoreStart();

    void onDubbingScoreError(int errorType);

    void onDubbingScoreInfo(int infoType, int infoValue);

    void onDubbingScoreEnd(float score);
}
