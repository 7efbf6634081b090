/*
 * Output target that Logger calls, with one method per log level plus report, each taking a tag
 * and a message.
 */
package app.log;

public interface LogPrinter {

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void report(String tag, String msg);
}
