/*
 * Downloads one URL into a named file in a directory on whatever thread runs it, reporting
 * progress, success and errors to a DownloadCallback. Every callback call is posted through
 * DownloadUtils.mainExecutor rather than made on the running thread. The body first goes into a
 * sibling file whose name has a leading underscore, and that file is renamed to the target name
 * after the read loop ends. On an exception the temp file is deleted instead. cancel() sets a flag
 * that the read loop checks before each read.
 */
package app.download.task;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.doricdownload.utils.CacheFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.download.util.DownloadUtils;

import app.download.callback.DownloadCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import app.util4.LogUtils;

public class DownloadTask implements Runnable {
    private DownloadCallback callback;
    /**
     * Boxed flag read through booleanValue in the read loop; only cancel sets it to true.
     */
    private Boolean cancelled;
    private OkHttpClient client;
    private String directory;
    private String fileName;
    private String url;

    /**
     * Stores the four arguments only if url, directory and fileName are non-empty and callback is
     * non-null. At the first check that fails it returns early, and every field except client and
     * cancelled stays null.
     */
    public DownloadTask(String url, String directory, String fileName, DownloadCallback callback) {
        AppMethodBeat.i(1651);
        this.client = new OkHttpClient.Builder().build();
        this.cancelled = false;
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(1651);
            return;
        }
        if (TextUtils.isEmpty(directory)) {
            AppMethodBeat.o(1651);
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            AppMethodBeat.o(1651);
            return;
        }
        if (callback == null) {
            AppMethodBeat.o(1651);
            return;
        }
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
        this.callback = callback;
        AppMethodBeat.o(1651);
    }

    /**
     * Setting the flag stops a running loop before its next read; the directory is then handed to
     * CacheFileUtils.clearDirectory.
     */
    public void cancel() {
        AppMethodBeat.i(1653);
        this.cancelled = true;
        CacheFileUtils.clearDirectory(this.directory);
        AppMethodBeat.o(1653);
    }

    /**
     * Checks url, directory and fileName in that order; the first empty one posts its own error
     * handler and returns with no network call. Otherwise the request runs synchronously through
     * the OkHttp client, so this should not run on the main thread.
     */
    @Override
    public void run() {
        AppMethodBeat.i(1656);
        if (TextUtils.isEmpty(this.url)) {
            if (this.callback != null) {
                DownloadUtils.mainExecutor.execute(() -> onUrlEmpty());
            }
            AppMethodBeat.o(1656);
        } else if (TextUtils.isEmpty(this.directory)) {
            if (this.callback != null) {
                DownloadUtils.mainExecutor.execute(() -> onDirEmpty());
            }
            AppMethodBeat.o(1656);
        } else if (TextUtils.isEmpty(this.fileName)) {
            if (this.callback != null) {
                DownloadUtils.mainExecutor.execute(() -> onFileNameEmpty());
            }
            AppMethodBeat.o(1656);
        } else {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File file = new File(this.directory, this.fileName);
            // the body is written to a temporary file that is renamed once complete
            File tempFile = new File(this.directory, "_" + this.fileName);
            try {
                // Removes any temp file left by an earlier attempt before the new body is written.
                CacheFileUtils.removeFile(tempFile);
                Response response = this.client.newCall(new Request.Builder().url(this.url).build()).execute();
                ResponseBody body = response.body();
                // A missing body, or any code other than 200 (including other 2xx codes), is
                // reported through onResponseError; the return still passes through the finally
                // block.
                if (body == null || response.code() != 200) {
                    if (this.callback != null) {
                        DownloadUtils.mainExecutor.execute(() -> onResponseError());
                    }
                    return;
                }
                inputStream = body.byteStream();
                fileOutputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[8192];
                // The response's declared size, used as the divisor for the percentage below.
                long contentLength = body.contentLength();
                int lastProgress = 0;
                int downloaded = 0;
                int progress = 0;
                // Ends when cancelled is set, or when read returns zero or less; -1 marks the end
                // of the stream.
                while (!this.cancelled.booleanValue()) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    downloaded += read;
                    fileOutputStream.write(buffer, 0, read);
                    // Bytes so far over the total, times 100, truncated to int; for example 3000
                    // of 8000 bytes gives 37.5, reported as 37.
                    progress = (int) (((downloaded * 1.0f) / ((float) contentLength)) * 100.0f);
                    // Posts only when the whole-percent value changes, so a large file sends about
                    // one update per percent rather than one per 8 KB chunk.
                    if (this.callback != null && lastProgress != progress) {
                        LogUtils.verbose("DoricDownloader", "download file pb is " + progress);
                        final int currentProgress = progress;
                        DownloadUtils.mainExecutor.execute(() -> notifyProgress(currentProgress));
                        lastProgress = progress;
                    }
                }
                // After the loop, progress 100 is posted whatever the last computed value was.
                if (this.callback != null) {
                    LogUtils.verbose("DoricDownloader", "download file pb is " + progress);
                    DownloadUtils.mainExecutor.execute(() -> notifyProgressComplete());
                }
                fileOutputStream.flush();
                // The temp file takes the target name while the output stream is still open; both
                // streams are closed afterwards in finally.
                tempFile.renameTo(file);
                if (this.callback != null) {
                    LogUtils.verbose("DoricDownloader", "download file success callback");
                    // notifySuccess reports file.getPath(), which is the directory joined with
                    // fileName.
                    DownloadUtils.mainExecutor.execute(() -> notifySuccess(file));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.verbose("DoricDownloader", "download file exception");
                CacheFileUtils.deleteFile(tempFile);
                if (this.callback != null) {
                    DownloadUtils.mainExecutor.execute(() -> notifyError(e));
                }
            } finally {
                Util.closeQuietly(inputStream);
                Util.closeQuietly(fileOutputStream);
                AppMethodBeat.o(1656);
            }
        }
    }

    /**
     * All four guard handlers report the same "network exception" message, so the callback cannot
     * tell which check failed.
     */
    private void onUrlEmpty() {
        AppMethodBeat.i(1670);
        this.callback.onError(new Exception("network exception"));
        AppMethodBeat.o(1670);
    }

    private void onDirEmpty() {
        AppMethodBeat.i(1668);
        this.callback.onError(new Exception("network exception"));
        AppMethodBeat.o(1668);
    }

    private void onFileNameEmpty() {
        AppMethodBeat.i(1667);
        this.callback.onError(new Exception("network exception"));
        AppMethodBeat.o(1667);
    }

    private void onResponseError() {
        AppMethodBeat.i(1665);
        this.callback.onError(new Exception("network exception"));
        AppMethodBeat.o(1665);
    }

    private void notifyProgress(int progress) {
        AppMethodBeat.i(1663);
        this.callback.onProgress(progress);
        AppMethodBeat.o(1663);
    }

    private void notifyProgressComplete() {
        AppMethodBeat.i(1662);
        this.callback.onProgress(100);
        AppMethodBeat.o(1662);
    }

    private void notifySuccess(File file) {
        AppMethodBeat.i(1660);
        this.callback.onSuccess(file.getPath());
        AppMethodBeat.o(1660);
    }

    private void notifyError(Exception exc) {
        AppMethodBeat.i(1658);
        this.callback.onError(exc);
        AppMethodBeat.o(1658);
    }
}
