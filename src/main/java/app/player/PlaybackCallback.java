package app.player;

/**
 * Outcome of an IM login (NimManager.login3): onReady on success, onFinish when the credentials
 * are refused, onProgress with the code of every failure, onFailure on an exception.
 */
public interface PlaybackCallback {
    void onReady();

    void onFinish();

    void onProgress(int errorCode);

    void onFailure(Throwable throwable);
}
