/*
 * Runs file downloads on a shared cached thread pool behind a lazily created singleton. download()
 * takes the file name from the url and answers at once through the main executor when the name is
 * missing or the file already exists. Otherwise it creates the directory and hands a DownloadTask
 * an adapter that forwards the result to the caller's callback.
 */
package download;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download.task.DownloadTask;
import app.download.util.DownloadUtils;

/**
 * Downloads a url once into the callback's directory, under the url's last path segment. A file
 * that is already there is handed back without fetching it again; the transfer itself is
 * app.download.task.DownloadTask, run on a background thread.
 */
public class FileDownloader {
    private static volatile FileDownloader instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static FileDownloader getInstance() {
        // This is double-checked locking, and instance is volatile so another thread never sees a
        // half-built downloader.
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    public void download(final DownloadCallback callback) {
        String url = callback.getUrl();
        // Only the path's last segment names the file, so a url whose path ends in files/a.apk
        // saves as a.apk and any query string is ignored.
        String fileName = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            DownloadUtils.mainExecutor.execute(() -> callback.onFailure(new Exception("no file in url: " + url)));
            return;
        }
        File dir = new File(callback.getSaveDir());
        File file = new File(dir, fileName);
        if (file.isFile()) {
            DownloadUtils.mainExecutor.execute(() -> callback.onSuccess(file.getPath()));
            return;
        }
        dir.mkdirs();
        executor.execute(new DownloadTask(url, dir.getPath(), fileName, new app.download.callback.DownloadCallback() {
            // Progress is ignored, while success and error are passed straight to the caller's
            // callback.
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String path) {
                callback.onSuccess(path);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e);
            }
        }));
    }
}
