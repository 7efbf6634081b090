package com.bx.calmelor.trace.core;

import android.app.Activity;
import android.os.SystemClock;

import app.startup.listener.ActivityFocusListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Method tracing: every instrumented method calls {@link #i(int)} on entry and {@link #o(int)} on
 * exit with its method id. Each call is stored in a ring buffer as one long (bit 63: entry, bits
 * 43-62: method id, bits 0-42: uptime in ms). Activities report their first window focus through {@link #at}.
 */
public final class AppMethodBeat {

    private static final int BUFFER_SIZE = 100 * 10000;
    private static final int METHOD_ID_MAX = 0xFFFFF;
    private static final long TIME_MASK = 0x7FFFFFFFFFFL;

    private static final AppMethodBeat INSTANCE = new AppMethodBeat();
    private static final long[] sBuffer = new long[BUFFER_SIZE];
    private static int sIndex = 0;
    private static volatile boolean sDisabled = false;

    private final Set<ActivityFocusListener> focusListeners = new CopyOnWriteArraySet<>();

    private AppMethodBeat() {
    }

    public static AppMethodBeat getInstance() {
        return INSTANCE;
    }

    public static void setAppMethodBeatDisable(boolean disabled) {
        sDisabled = disabled;
    }


    /** Method entry. */
    public static void i(int methodId) {
        record(true, methodId);
    }

    /** Method exit. */
    public static void o(int methodId) {
        record(false, methodId);
    }

    /** Activity#onWindowFocusChanged: the first focus of an activity ends its launch. */
    public static void at(Activity activity, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        for (ActivityFocusListener listener : INSTANCE.focusListeners) {
            listener.onActivityFocused(activity);
        }
    }

    public void addActivityFocusListener(ActivityFocusListener listener) {
        focusListeners.add(listener);
    }

    public void removeActivityFocusListener(ActivityFocusListener listener) {
        focusListeners.remove(listener);
    }

    private static void record(boolean in, int methodId) {
        if (sDisabled || methodId < 0 || methodId > METHOD_ID_MAX) {
            return;
        }
        long time = SystemClock.uptimeMillis() & TIME_MASK;
        long value = (in ? 1L << 63 : 0L) | ((long) methodId << 43) | time;
        synchronized (sBuffer) {
            sBuffer[sIndex] = value;
            sIndex++;
            if (sIndex >= BUFFER_SIZE) {
                sIndex = 0;
            }
        }
    }
}
