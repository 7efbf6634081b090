/*
 * Static logging front end that sends each call to one LogPrinter, a DefaultLogPrinter by default,
 * under a shared tag that starts as "APP". verbose, debug, info and warn print only while
 * AppContextProvider.isDebug() is true, whereas error and forceVerbose always reach the printer.
 * The one-argument overloads and the short aliases (e, i, d, log, logWithTag) only forward to
 * these methods, reading the current tag at call time.
 */
package app.log;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.context.AppContextProvider;

public class Logger {

    // 日志标签
    private static String tag;
    /**
     * Only the static initializer sets this field, and every output path ends in a call on it.
     */
    private static LogPrinter delegate;

    static {
        AppMethodBeat.i(7295);
        tag = "APP";
        delegate = new DefaultLogPrinter();
        AppMethodBeat.o(7295);
    }

    /**
     * Changes the tag used by all later one-argument and default-tag calls; calls given an
     * explicit tag are unaffected.
     */
    public static void setTag(String tag_) {
        tag = tag_;
    }

    public static void verboseDefaultTag(String msg) {
        AppMethodBeat.i(7283);
        verbose(tag, msg);
        AppMethodBeat.o(7283);
    }

    public static void verbose(String tag_, String msg) {
        AppMethodBeat.i(7284);
        // isDebug() is asked on every call here rather than cached.
        if (AppContextProvider.isDebug()) {
            delegate.verbose(tag_, msg);
        }
        AppMethodBeat.o(7284);
    }

    public static void debug(String msg) {
        AppMethodBeat.i(7285);
        debug(tag, msg);
        AppMethodBeat.o(7285);
    }

    public static void debug(String tag_, String msg) {
        AppMethodBeat.i(7286);
        if (AppContextProvider.isDebug()) {
            delegate.debug(tag_, msg);
        }
        AppMethodBeat.o(7286);
    }

    public static void info(String msg) {
        AppMethodBeat.i(7287);
        info(tag, msg);
        AppMethodBeat.o(7287);
    }

    public static void info(String tag_, String msg) {
        AppMethodBeat.i(7288);
        if (AppContextProvider.isDebug()) {
            delegate.info(tag_, msg);
        }
        AppMethodBeat.o(7288);
    }

    public static void warn(String msg) {
        AppMethodBeat.i(7289);
        warn(tag, msg);
        AppMethodBeat.o(7289);
    }

    public static void warn(String tag_, String msg) {
        AppMethodBeat.i(7290);
        if (AppContextProvider.isDebug()) {
            delegate.warn(tag_, msg);
        }
        AppMethodBeat.o(7290);
    }

    public static void error(String msg) {
        AppMethodBeat.i(7291);
        error(tag, msg);
        AppMethodBeat.o(7291);
    }

    public static void error(String tag_, String msg) {
        AppMethodBeat.i(7292);
        // Unlike the four lower levels, this has no isDebug() check, so errors print whatever that
        // returns.
        delegate.error(tag_, msg);
        AppMethodBeat.o(7292);
    }

    public static void verboseDefaultTagAlias(String msg) {
        AppMethodBeat.i(7293);
        verbose(tag, msg);
        AppMethodBeat.o(7293);
    }

    public static void forceVerbose(String tag_, String msg) {
        AppMethodBeat.i(7294);
        // Bypasses the isDebug() gate that verbose applies.
        delegate.verbose(tag_, msg);
        AppMethodBeat.o(7294);
    }

    public static void e(String msg) {
        error(tag, msg);
    }

    public static void e(String tag_, String msg) {
        error(tag_, msg);
    }

    public static void i(String tag_, String msg) {
        info(tag_, msg);
    }

    public static void log(String msg) {
        debug(tag, msg);
    }

    public static void log(String tag_, String msg) {
        debug(tag_, msg);
    }

    public static void log(String tag_, String msg, Throwable t) {
        // Appends the throwable's stack trace text on a new line and then goes through debug, so
        // it is dropped when isDebug() is false.
        debug(tag_, msg + "\n" + android.util.Log.getStackTraceString(t));
    }

    public static void logWithTag(String tag_, String msg) {
        debug(tag_, msg);
    }

    public static void d(String msg) {
        debug(tag, msg);
    }
}
