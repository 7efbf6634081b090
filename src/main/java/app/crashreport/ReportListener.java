/*
 * Callback notified after an upload succeeds, with the report's reason and crash time.
 */
package app.crashreport;

public interface ReportListener {

    void onCrashReported(String reason, String crashTime);
}
