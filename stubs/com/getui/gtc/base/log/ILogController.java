// Stand-in for the GeTui common SDK's log API (not served): decides whether a line is logged and logs it.
package com.getui.gtc.base.log;

public interface ILogController {
    boolean isLoggable(int level, String tag);

    void log(int level, String tag, String msg, Throwable tr);
}
