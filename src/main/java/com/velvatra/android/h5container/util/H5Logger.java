/*
 * Wraps android.util.Log with one static tag and an on/off switch. info, debug and warn, and their
 * print variants, write only when enabled, which stays false until setEnabled(true). error,
 * printError, printThrowable and printException write regardless of the switch. The tag from
 * setTag applies to the one-argument methods; the print methods take their own tag.
 */
package com.velvatra.android.h5container.util;

import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class H5Logger {
    private static String tag = "H5Container";

    /**
     * Checked again inside each gated print method, so calling printInfo, printDebug or printWarn
     * directly also respects it.
     */
    private static boolean enabled = false;

    public static void setTag(String tagName) {
        tag = tagName;
    }

    public static void info(String msg) {
        AppMethodBeat.i(5282);
        if (enabled) {
            printInfo(tag, msg);
        }
        AppMethodBeat.o(5282);
    }

    public static void printInfo(String tag, String msg) {
        AppMethodBeat.i(5283);
        if (enabled) {
            Log.i(tag, msg);
        }
        AppMethodBeat.o(5283);
    }

    public static void debug(String msg) {
        AppMethodBeat.i(5284);
        if (enabled) {
            printDebug(tag, msg);
        }
        AppMethodBeat.o(5284);
    }

    public static void printDebug(String tag, String msg) {
        AppMethodBeat.i(5285);
        if (enabled) {
            Log.d(tag, msg);
        }
        AppMethodBeat.o(5285);
    }

    public static void warn(String msg) {
        AppMethodBeat.i(5286);
        if (enabled) {
            printWarn(tag, msg);
        }
        AppMethodBeat.o(5286);
    }

    public static void printWarn(String tag, String msg) {
        AppMethodBeat.i(5287);
        if (enabled) {
            Log.w(tag, msg);
        }
        AppMethodBeat.o(5287);
    }

    public static void error(String msg) {
        AppMethodBeat.i(5288);
        printError(tag, msg);
        AppMethodBeat.o(5288);
    }

    public static void printError(String tag, String msg) {
        AppMethodBeat.i(5289);
        Log.e(tag, msg);
        AppMethodBeat.o(5289);
    }

    /**
     * Logs only the throwable's message, without a stack trace; a null throwable logs nothing.
     */
    public static void printThrowable(String tag, Throwable throwable) {
        AppMethodBeat.i(5290);
        if(throwable != null) {
            Log.e(tag, throwable.getMessage());
        }
        AppMethodBeat.o(5290);
    }

    /**
     * Passes the throwable to Log.e so its stack trace is written; a null throwable writes
     * nothing, not even paramString.
     */
    public static void printException(String tag, String paramString, Throwable throwable) {
        AppMethodBeat.i(5291);
        if(throwable != null) {
            Log.e(tag, paramString, throwable);
        }
        AppMethodBeat.o(5291);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
