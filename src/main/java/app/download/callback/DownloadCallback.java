package app.download.callback;

/**
 * Receives a file download's progress (0..100), the saved file's path, or the error.
 */
public interface DownloadCallback {
    void onProgress(int progress);

    void onSuccess(String path);

    void onError(Exception e);
}
