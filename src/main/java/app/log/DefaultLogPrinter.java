/*
 * Maps each LogPrinter level to the matching android.util.Log call with the tag unchanged.
 * String.valueOf turns a null message into the text "null" before it is logged.
 */
package app.log;

import android.util.Log;

/** Prints to Logcat; report goes out at info level. */
public class DefaultLogPrinter implements LogPrinter {

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void report(String tag, String msg) {
        // Uses the same priority as info(), so in Logcat a report can only be told apart by its
        // tag or text.
        Log.i(tag, String.valueOf(msg));
    }
}
