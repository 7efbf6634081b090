package com.bx.calmelor.trace.core;

import android.app.Activity;
import android.os.SystemClock;

import app.startup.listener.ActivityFocusListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Method tracing: every instrumented method calls {@link #i(int)} on entry and {@link #o(int)} on
 * exit with its method id. Each call is stored in a ring buffer as one long (bit 63: entry, bits
 * 43-62: method id, bits 0-42: uptime in ms), so a slow stretch can be read back with
 * {@link #copyData(long)}. Activities report their first window focus through {@link #at}.
 */
public final class AppMethodBeat {

    public static final int BUFFER_SIZE = 100 * 10000;
    private static final int METHOD_ID_MAX = 0xFFFFF;
    private static final long TIME_MASK = 0x7FFFFFFFFFFL;

    private static final AppMethodBeat INSTANCE = new AppMethodBeat();
    private static final long[] sBuffer = new long[BUFFER_SIZE];
    private static int sIndex = 0;
    private static volatile boolean sDisabled = false;
    private static volatile boolean sFull = false;

    private final Set<ActivityFocusListener> focusListeners = new CopyOnWriteArraySet<>();

    private AppMethodBeat() {
    }

    public static AppMethodBeat getInstance() {
        return INSTANCE;
    }

    public static void setAppMethodBeatDisable(boolean disabled) {
        sDisabled = disabled;
    }

    public static boolean isDisabled() {
        return sDisabled;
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
                sFull = true;
            }
        }
    }

    /** The records made at or after {@code sinceUptimeMs}, oldest first. */
    public static long[] copyData(long sinceUptimeMs) {
        synchronized (sBuffer) {
            int count = sFull ? BUFFER_SIZE : sIndex;
            int start = sFull ? sIndex : 0;
            int first = count;
            for (int k = 0; k < count; k++) {
                if (getTime(sBuffer[(start + k) % BUFFER_SIZE]) >= sinceUptimeMs) {
                    first = k;
                    break;
                }
            }
            long[] out = new long[count - first];
            for (int k = first; k < count; k++) {
                out[k - first] = sBuffer[(start + k) % BUFFER_SIZE];
            }
            return out;
        }
    }

    public static boolean isIn(long record) {
        return record < 0;
    }

    public static int getMethodId(long record) {
        return (int) ((record >>> 43) & METHOD_ID_MAX);
    }

    public static long getTime(long record) {
        return record & TIME_MASK;
    }
}
