/*
 * Reporting contract implemented by BaseMonitor. The five report overloads differ in the optional
 * fields they carry: timing summary, detail or error text, and sample rate in percent. flush sends
 * buffered records now, and extractName gives a URL's last path segment.
 */
package device;

public interface MonitorApi {
    void report(long timestamp, String flow, int netType, int target, int httpCode, long duration, long payloadBytes, int connDuration);

    void report(long timestamp, String flow, int netType, int target, int httpCode, int duration, int payloadBytes, int connDuration, String timingSummary);

    void report(long timestamp, String flow, int netType, int target, int httpCode, int duration, int payloadBytes, int connDuration, String timingSummary, String detailOpt);

    void report(long timestamp, String flow, int netType, int target, int httpCode, int duration, int payloadBytes, int connDuration, String timingSummary, int sampleRate);

    void report(long timestamp, String flow, int netType, int target, int httpCode, int duration, int payloadBytes, int connDuration, String timingSummary, String errorMsg, int sampleRate);

    void flush();

    String extractName(String url);
}
