// Stand-in for the GeTui common SDK's log API (not served): where a formatted line goes.
package com.getui.gtc.base.log;

public interface ILogDestination {
    void log(int level, String tag, String msg);
}
