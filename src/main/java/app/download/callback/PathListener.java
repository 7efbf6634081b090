package app.download.callback;

/**
 * Told the absolute path of a file when writing it starts and when it has finished.
 */
public interface PathListener {
    void onStart(String path);

    void onFinish(String path);
}
