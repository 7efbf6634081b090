package android.slkmedia.mediaeditengine;

/** Events of the edit engine's AudioPlayer. */
public interface AudioPlayerListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void OnSeekComplete();
}
