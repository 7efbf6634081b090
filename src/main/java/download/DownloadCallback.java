package download;

/**
 * One file download for {@link FileDownloader}: the caller names the url and the directory to save
 * into, and is told the saved file's path or the failure, on the main thread.
 */
public abstract class DownloadCallback {
    public abstract String getSaveDir();

    public abstract String getUrl();

    public abstract void onSuccess(String path);

    public abstract void onFailure(Exception e);
}
