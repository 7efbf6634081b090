package com.velvatra.android.luxalbum.utils;

import android.os.SystemClock;

/** Drops a second tap that comes too soon after the first. */
public final class ClickUtils {
    private static long lastClickTime;

    private ClickUtils() {
    }

    /** True when the previous accepted tap was less than intervalMs ago; else records this tap. */
    public static boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
