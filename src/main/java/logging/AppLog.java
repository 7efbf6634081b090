/*
 * Wraps android.util.Log behind one static switch, read from EnvironmentService's debug flag when
 * the class loads and afterwards only ever turned on by enable(). Every method drops calls with a
 * null tag or message, and all of them except debugForced also drop calls while the switch is off.
 */
package logging;

import android.util.Log;

import com.velvatra.environment.EnvironmentService;

/**
 * 日志输出工具，仅在开启时输出日志
 */
public class AppLog {

    /**
     * No method sets this back to false once enable() has run.
     */
    private static boolean enabled;

    static {
        EnvironmentService service = EnvironmentService.getInstance();
        enabled = service.isDebug();
    }

    private AppLog() {
    }

    /**
     * 日志功能是否开启
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 开启日志输出
     */
    public static void enable() {
        enabled = true;
    }

    /**
     * 打印debug日志
     */
    public static void debug(String tag, String msg) {
        if (!enabled || tag == null || msg == null) {
            return;
        }
        Log.d(tag, msg);
    }

    /**
     * 记录接口调用消耗时间或程序执行时间
     */
    public static void logTiming(String tag, String msg, long nanoStartTime) {
        if (!enabled || tag == null || msg == null) {
            return;
        }
        // Elapsed nanoseconds are divided down to whole milliseconds: a start of 1,000,000,000 and
        // a now of 1,007,500,000 give 7. The number is appended directly after the message, with
        // the thread id in front.
        Log.i(tag, Thread.currentThread().getId() + " - " + msg + (System.nanoTime() - nanoStartTime) / 1000000);
    }

    /**
     * 打印error日志
     */
    public static void error(String tag, String msg) {
        if (!enabled || tag == null || msg == null) {
            return;
        }
        Log.e(tag, msg);
    }

    /**
     * 打印info日志
     */
    public static void info(String tag, String msg) {
        if (!enabled || tag == null || msg == null) {
            return;
        }
        Log.i(tag, msg);
    }

    /**
     * 打印verbose日志
     */
    public static void verbose(String tag, String msg) {
        if (!enabled || tag == null || msg == null) {
            return;
        }
        Log.v(tag, msg);
    }

    /**
     * 打印warn日志
     */
    public static void warn(String tag, String msg) {
        if (!enabled || tag == null || msg == null) {
            return;
        }
        Log.w(tag, msg);
    }

    /**
     * 强制开启，打印日志。请谨慎调用
     */
    public static void debugForced(String tag, String msg) {
        // Logs even while the switch is off.
        if (tag == null || msg == null) {
            return;
        }
        Log.d(tag, msg);
    }
}
