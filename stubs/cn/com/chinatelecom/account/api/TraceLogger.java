package cn.com.chinatelecom.account.api;

/** Stand-in for the China Telecom one-key login SDK's log sink, which the host app implements. */
public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable throwable);
}
