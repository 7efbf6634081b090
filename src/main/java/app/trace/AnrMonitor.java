package app.trace;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import callback.ThreadCrashCallback;

/**
 * Watches the system's ANR trace folder; when a trace is written (TraceFileObserver sends message
 * 155 with the file name), reads this process's part of it and reports it as an ANR of the main
 * thread.
 */
public class AnrMonitor {
    static final String ANR_DIR = "/data/anr/";
    static final int MSG_TRACE = 155;

    private TraceFileObserver observer;
    private Handler handler;
    private String processName;
    private ThreadCrashCallback callback;
    private volatile boolean paused;

    public void init(Context context, String processName, ThreadCrashCallback callback) {
        this.processName = processName;
        this.callback = callback;
        HandlerThread thread = new HandlerThread("AnrMonitor");
        thread.start();
        handler = new Handler(thread.getLooper(), msg -> {
            if (msg.what == MSG_TRACE) {
                onTraceWritten((String) msg.obj);
            }
            return true;
        });
        observer = new TraceFileObserver(ANR_DIR, FileObserver.CLOSE_WRITE);
        observer.setHandler(handler);
    }

    public void start() {
        observer.startWatching();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        observer.stopWatching();
        handler.getLooper().quitSafely();
    }

    void onTraceWritten(String fileName) {
        if (paused) {
            return;
        }
        String path = TextUtils.isEmpty(fileName) ? TraceFileUtils.findLatestTraceFile(ANR_DIR) : ANR_DIR + fileName;
        String trace = TraceFileUtils.readAnrTrace(path, processName);
        if (!TextUtils.isEmpty(trace)) {
            callback.onCrash(Looper.getMainLooper().getThread(), trace);
        }
    }
}
