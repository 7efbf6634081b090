/*
 * Posts Runnables either to the main thread or to one shared background HandlerThread, each
 * Handler created lazily by its first post. The remove calls do nothing while the matching handler
 * does not exist yet.
 */
package com.velvatra.android.h5container.widget;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class TaskUtil {
    private static Handler mainHandler;
    private static Handler backgroundHandler;

    public static void post(Runnable runnable) {
        ensureMainHandler();
        mainHandler.post(runnable);
    }

    /**
     * The delay is in milliseconds, counted from this call.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        ensureMainHandler();
        mainHandler.postDelayed(runnable, delay);
    }

    public static void removeMainCallbacks(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void postBackground(Runnable runnable) {
        ensureBackgroundHandler();
        backgroundHandler.post(runnable);
    }

    public static void postBackgroundDelayed(Runnable runnable, long delay) {
        ensureBackgroundHandler();
        backgroundHandler.postDelayed(runnable, delay);
    }

    public static void removeBackgroundCallbacks(Runnable runnable) {
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacks(runnable);
        }

    }

    private static void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The background thread runs at background priority and is started before its Looper is read,
     * since a HandlerThread has no Looper until it runs. No shown code quits it, so it stays alive
     * for the process.
     */
    private static void ensureBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread handlerThread = new HandlerThread("taskutil-background", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            backgroundHandler = new Handler(handlerThread.getLooper());
        }
    }
}
