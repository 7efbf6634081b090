/*
 * Errors and info carry what/extra codes; the others signal preparation, completion and seek end.
 */
package android.slkmedia.mediaplayer;

/** Player events delivered by AudioPlayer. */
public interface AudioPlayerListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void OnSeekComplete();
}
