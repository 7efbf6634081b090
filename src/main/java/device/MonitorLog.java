/*
 * Logging gate for the monitor: both methods log at info level under one tag, and only while
 * BaseMonitor.debug is true.
 */
package device;

import android.util.Log;

public class MonitorLog {

    private static final String TAG = "BaseMonitorService";

    public MonitorLog() {
    }

    public static void logInfo(String logMessage) {
        if (BaseMonitor.debug) {
            Log.i(TAG, logMessage);
        }
    }

    public static void logDebug(String logMessage) {
        if (BaseMonitor.debug) {
            Log.i(TAG, logMessage);
        }
    }
}
