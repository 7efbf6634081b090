// Stand-in for the GeTui common SDK's log API (not served): appends the throwable's stack trace to the
// message and hands the line to the Android log.
package com.getui.gtc.base.log.formatter;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.destination.AndroidLogDestination;

public class DefaultLogFormatter implements ILogFormatter {
    private final ILogDestination destination = new AndroidLogDestination();

    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        String line = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
        destination.log(level, tag, line);
    }
}
