package com.velvatra.downloadservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A download of DownloadManager2: fetches getUrl() into getTargetDir() and hands the file's path to
 * onComplete (or the failure to onError) on the main thread. Tasks sharing a cache key wait for the
 * one in flight (CacheTaskDispatcher); higher priority first, then in submit order.
 */
public abstract class Task implements Runnable, Comparable<Task> {
    public enum TaskPriority { LOW, NORMAL, HIGH }

    public interface TaskListener {
        void onResponse(Task task);

        void onComplete(Task task);
    }

    private TaskListener listener;
    private volatile String status;
    private int sequence;
    private Object result;

    public String getUrl() { return null; }
    public String getTargetDir() { return null; }
    public String getName() { return getUrl(); }
    public String getCacheKey() { return getUrl(); }
    public TaskPriority getPriority() { return TaskPriority.NORMAL; }
    public void onComplete(String path) { }
    public void onError(Exception e) { }

    void setStatus(String status) { this.status = status; }
    void setListener(TaskListener listener) { this.listener = listener; }
    void setSequence(int sequence) { this.sequence = sequence; }
    Object getResult() { return result; }

    /** The finished task's path (or failure) given to a task that waited for it. */
    void deliverResult(Object result) {
        this.result = result;
        if (result instanceof String) onComplete((String) result);
        else onError(result instanceof Exception ? (Exception) result : new IOException("no result"));
    }

    @Override
    public int compareTo(Task other) {
        int byPriority = other.getPriority().ordinal() - getPriority().ordinal();
        return byPriority != 0 ? byPriority : sequence - other.sequence;
    }

    @Override
    public void run() {
        status = "running";
        try {
            result = download();
            status = "done";
        } catch (Exception e) {
            result = e;
            status = "failed";
        }
        final Object done = result;
        DownloadManager2.getInstance().mainHandler.post(() -> deliverResult(done));
        if (listener != null) {
            // A failed download lets the next waiter try the network itself; a finished one hands
            // its path to every waiter.
            if (done instanceof String) listener.onComplete(this);
            else listener.onResponse(this);
        }
    }

    private String download() throws IOException {
        String url = getUrl();
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
        File dir = new File(getTargetDir());
        File file = new File(dir, name.isEmpty() ? Integer.toHexString(url.hashCode()) : name);
        File part = new File(dir, file.getName() + ".tmp");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (Response response = DownloadManager2.getInstance().getHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
        }
        if (!part.renameTo(file)) throw new IOException("cannot move " + part + " to " + file);
        return file.getAbsolutePath();
    }
}
