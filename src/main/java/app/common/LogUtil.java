/*
 * Wraps android.util.Log so that every method but debugForce logs only when the environment
 * reports debug mode. Each method silently skips a null tag or message.
 */
package app.common;

import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class LogUtil {

    private static boolean enabled;

    static {
        AppMethodBeat.i(12523);
        // Read once at class load, so a later change in the environment's debug setting does not
        // affect logging.
        enabled = EnvironmentService.getInstance().isDebug();
        AppMethodBeat.o(12523);
    }

    private LogUtil() {}

    public static void debug(String tag, String msg) {
        AppMethodBeat.i(12511);
        if (!enabled) { AppMethodBeat.o(12511); return; }
        if (tag == null || msg == null) { AppMethodBeat.o(12511); return; }

        Log.d(tag, msg);
        AppMethodBeat.o(12511);
    }

    public static void infoTiming(String tag, String msg, long startNanoTimeMillis) {
        AppMethodBeat.i(12512);
        if (!enabled) { AppMethodBeat.o(12512); return; }
        if (tag == null || msg == null) { AppMethodBeat.o(12512); return; }

        // Prefixes the thread id and appends the milliseconds elapsed since the given
        // System.nanoTime value; a start taken 5,000,000 ns earlier appends 5. The argument must
        // come from nanoTime, not currentTimeMillis.
        Log.i(tag, Thread.currentThread().getId() + " - " + msg + ((System.nanoTime() - startNanoTimeMillis) / 1000000));
        AppMethodBeat.o(12512);
    }

    public static void error(String tag, String msg) {
        AppMethodBeat.i(12514);
        if (!enabled) { AppMethodBeat.o(12514); return; }
        if (tag == null || msg == null) { AppMethodBeat.o(12514); return; }

        Log.e(tag, msg);
        AppMethodBeat.o(12514);
    }

    public static void info(String tag, String msg) {
        AppMethodBeat.i(12516);
        if (!enabled) { AppMethodBeat.o(12516); return; }
        if (tag == null || msg == null) { AppMethodBeat.o(12516); return; }

        Log.i(tag, msg);
        AppMethodBeat.o(12516);
    }

    public static void verbose(String tag, String msg) {
        AppMethodBeat.i(12518);
        if (!enabled) { AppMethodBeat.o(12518); return; }
        if (tag == null || msg == null) { AppMethodBeat.o(12518); return; }

        Log.v(tag, msg);
        AppMethodBeat.o(12518);
    }

    public static void warn(String tag, String msg) {
        AppMethodBeat.i(12520);
        if (!enabled) { AppMethodBeat.o(12520); return; }
        if (tag == null || msg == null) { AppMethodBeat.o(12520); return; }

        Log.w(tag, msg);
        AppMethodBeat.o(12520);
    }

    /**
     * Ignores the debug flag and logs at debug level whatever the environment reports.
     */
    public static void debugForce(String tag, String msg) {
        AppMethodBeat.i(12522);
        if (tag == null || msg == null) { AppMethodBeat.o(12522); return; }
        Log.d(tag, msg);
        AppMethodBeat.o(12522);
    }
}
