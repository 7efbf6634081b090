/*
 * Thin wrappers over android.util.Log that print only in debug environments and skip any call with
 * a null tag or message. debugAlways ignores the debug switch.
 */
package app.tracking;

import android.util.Log;

import com.velvatra.environment.EnvironmentService;

public class TrackLog {
    /**
     * Read once when the class loads, so the environment's debug state at that moment fixes
     * logging for the whole process.
     */
    private static boolean enabled = EnvironmentService.getInstance().isDebug();

    private TrackLog() {

    }

    public static void debug(String tag, String msg) {
        if (enabled && tag != null && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void logTiming(String tag, String message, long nanoTime) {
        if (enabled && tag != null && message != null) {
            // Appends the milliseconds elapsed since the given System.nanoTime value, after the
            // thread id. A start 5,000,000 ns earlier appends 5.
            Log.i(tag, Thread.currentThread().getId() + " - " + message + (System.nanoTime() - nanoTime) / 1000000L);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled && tag != null && msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled && tag != null && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled && tag != null && msg != null) {
            Log.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled && tag != null && msg != null) {
            Log.w(tag, msg);
        }
    }

    public static void debugAlways(String tag, String msg) {
        if (tag != null && msg != null) {
            Log.d(tag, msg);
        }
    }
}
