// Stand-in for the GeTui common SDK's log API (not served): turns a log call into a line for a destination.
package com.getui.gtc.base.log;

public interface ILogFormatter {
    void log(int level, String tag, String msg, Throwable tr);
}
