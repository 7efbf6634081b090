/*
 * Turns network request results into tab-separated records, samples them, buffers them per
 * instance and uploads batches as gzip POST bodies. appendRecord builds each line and uses a
 * random roll to decide whether to keep it. A record that lands in an empty buffer schedules
 * flushTask on the main looper 15 seconds later. A record that arrives with 14 or more already
 * buffered hands the whole buffer to the shared pool at once. Every drain copies and clears the
 * buffer under its lock, so each record goes into at most one upload.
 */
package device;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velvatra.accountservice.AccountService;
import com.velvatra.environment.EnvironmentService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseMonitor implements MonitorApi {

    public static boolean debug;

    /**
     * Shared by all monitors: keys are flow prefixes and values are thresholds on the 0–1000 roll.
     * While the map is empty, the per-call rate decides.
     */
    private static ConcurrentHashMap<String, Integer> sampleRates = new ConcurrentHashMap();
    /**
     * Static and rewritten by every constructor with the OS version; appended to every record.
     */
    private static String deviceInfo = "";
    /**
     * With an unbounded queue, ThreadPoolExecutor never grows past its 2 core threads, so further
     * uploads wait in the queue.
     */
    private static Executor executor = new ThreadPoolExecutor(2, 3, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    /**
     * Runs on the main thread through handler, copies and clears the buffer under its lock, then
     * hands the copy to the pool so the network call stays off the main thread. An empty buffer
     * yields a ReportTask that does nothing.
     */
    private final Runnable flushTask = new Runnable() {
        public void run() {
            synchronized (BaseMonitor.this.buffer) {
                LinkedList pending = new LinkedList();
                pending.addAll(BaseMonitor.this.buffer);
                BaseMonitor.this.buffer.clear();
                BaseMonitor.executor.execute(BaseMonitor.this.new ReportTask(pending));
            }
        }
    };
    final int productId;
    final int appVersion;
    String unionId;
    protected String serverUrl;
    final Handler handler = new Handler(Looper.getMainLooper());
    final LinkedList<String> buffer = new LinkedList();
    final Random random = new Random();
    /**
     * nextInt(1001) yields 0 to 1000 inclusive, so a threshold of 1000 keeps every record.
     */
    final int sampleBound = 1001;
    /**
     * While true, records still buffer but no delayed or size-triggered upload starts; only
     * flush() sends them.
     */
    boolean reportPaused;

    public BaseMonitor(int product, String union) {
        this.productId = product;
        this.unionId = union;
        this.appVersion = AppUtil.getAppVersionCode(EnvironmentService.getInstance().getContext());
        deviceInfo = AppUtil.getOsVersion();
    }

    /**
     * Uses sample rate 100, which becomes threshold 1000 and keeps every record unless a prefix
     * rate applies.
     */
    public void report(long timestamp, String flow, int netType, int target, int httpCode, long duration, long payloadBytes, int connDuration) {
        this.appendRecord(timestamp, flow, netType, target, httpCode, duration, payloadBytes, connDuration, (String) null, (String) null, 100);
    }

    public void report(long timestamp, String flow, int netType, int target, int httpCode, int duration, int payloadBytes, int connDuration, String timingSummary, int sampleRate) {
        this.appendRecord(timestamp, flow, netType, target, httpCode, (long) duration, (long) payloadBytes, connDuration, timingSummary, (String) null, sampleRate);
    }

    public void report(long timestamp, String flow, int netType, int target, int httpCode, int duration, int payloadBytes, int connDuration, String timingSummary, String errorMsg, int sampleRate) {
        this.appendRecord(timestamp, flow, netType, target, httpCode, (long) duration, (long) payloadBytes, connDuration, timingSummary, errorMsg, sampleRate);
    }

    public void report(long timestamp, String flow, int netType, int target, int httpCode, int duration, int payloadBytes, int connDuration, String timingSummary) {
        this.appendRecord(timestamp, flow, netType, target, httpCode, (long) duration, (long) payloadBytes, connDuration, timingSummary, (String) null, 100);
    }

    /**
     * Field order: time, network type, app version, target, encoded flow, http code, a constant 1,
     * duration, payload bytes, connDuration, timing summary, device info and detail. A zero
     * timestamp becomes now, and a zero netType is looked up from the context.
     */
    private void appendRecord(long timestamp, String flow, int netType, int target, int httpCode, long duration, long payloadBytes, int connDuration, String timingSummary, String detailOpt, int sampleRate) {
        StringBuilder builder = new StringBuilder();
        builder.append(timestamp == 0L ? System.currentTimeMillis() : timestamp).append('\t');
        builder.append(netType == 0 ? NetworkUtil2.getNetworkType2(EnvironmentService.getInstance().getContext()) : netType).append('\t');
        builder.append(this.appVersion).append('\t');
        builder.append(target).append('\t');

        try {
            // A null flow makes encode throw; the catch then appends the text "null", and the
            // sampling lookup below is skipped.
            builder.append(URLEncoder.encode(flow, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            builder.append(flow);
        }

        builder.append('\t');
        // Integer division makes httpCode / 100 equal -1 for codes -199 to -100. Such a code
        // becomes -199 while the network is unavailable; for example, -101 offline gives -199,
        // while -50 stays -50.
        httpCode = httpCode / 100 == -1 && !NetworkUtil2.isNetworkAvailable(EnvironmentService.getInstance().getContext()) ? -199 : httpCode;
        builder.append(httpCode).append('\t');
        builder.append("1\t");
        builder.append(duration).append('\t');
        builder.append(payloadBytes).append('\t');
        builder.append(connDuration).append('\t');
        builder.append(timingSummary == null ? "" : timingSummary).append('\t');
        builder.append(deviceInfo == null ? "" : deviceInfo).append('\t');
        builder.append(detailOpt == null ? "" : detailOpt);
        String record = builder.toString();
        // sampling threshold out of 1000; a rate configured for the flow's prefix takes precedence
        int threshold = sampleRate * 10;
        if (!TextUtils.isEmpty(flow) && !sampleRates.isEmpty()) {
            int configured = this.findSampleRate(flow);
            if (configured >= 0) {
                threshold = configured;
            }
        }

        if (threshold > 0) {
            int roll = this.random.nextInt(this.sampleBound);
            if (roll <= threshold) {
                synchronized (this.buffer) {
                    // size is the count before this record is added.
                    int size = this.buffer.size();
                    this.buffer.addLast(record);
                    // The first record restarts the 15 s timer. When 14 records are already
                    // waiting, the 15th triggers an immediate upload of all 15. The timer still
                    // pending then fires on an empty buffer and sends nothing.
                    if (!this.reportPaused && size == 0) {
                        this.handler.removeCallbacks(this.flushTask);
                        this.handler.postDelayed(this.flushTask, 15000L);
                    } else if (!this.reportPaused && size >= 14) {
                        LinkedList pending = new LinkedList();
                        pending.addAll(this.buffer);
                        this.buffer.clear();
                        executor.execute(this.new ReportTask(pending));
                    }

                }
            } else {
                // Records that lose the roll are only logged, never uploaded.
                MonitorLog.logInfo("[noupload]" + record);
            }
        } else {
            MonitorLog.logInfo("[noupload]" + record);
        }
    }

    /**
     * Returns the rate of the first key that is a prefix of flow. ConcurrentHashMap enumeration
     * order is unspecified, so which overlapping prefix wins is not defined. It returns -1 when no
     * key matches, and appendRecord then keeps the per-call threshold.
     */
    private int findSampleRate(String flow) {
        Enumeration<String> keys = sampleRates.keys();

        String prefix;
        while (true) {
            if (keys.hasMoreElements()) {
                prefix = keys.nextElement();
                if (!flow.startsWith(prefix)) {
                    continue;
                }
            } else {
                prefix = "";
            }
            break;
        }

        if (sampleRates.containsKey(prefix)) {
            Integer rate = sampleRates.get(prefix);
            if (rate != null) {
                return rate;
            }
        }

        return -1;
    }

    public void report(long timestamp, String flow, int netType, int target, int httpCode, int duration, int payloadBytes, int connDuration, String timingSummary, String detailOpt) {
        this.appendRecord(timestamp, flow, netType, target, httpCode, (long) duration, (long) payloadBytes, connDuration, timingSummary, detailOpt, 100);
    }

    /**
     * Cancels any pending delayed flush and posts one to run next on the main looper, whether or
     * not reporting is paused.
     */
    public void flush() {
        this.handler.removeCallbacks(this.flushTask);
        this.handler.post(this.flushTask);
    }

    public void setReportPaused(boolean state) {
        this.reportPaused = state;
    }

    public String extractName(String url) {
        if (url != null && url.length() != 0) {
            int queryIndex = url.indexOf(63);
            if (queryIndex < 0) {
                queryIndex = url.length();
            }

            int slashIndex = url.lastIndexOf(47, queryIndex);
            if (slashIndex < 0) {
                slashIndex = -1;
            }

            // With no slash the index stays -1, so the pre-increment starts the substring at 0.
            return url.substring(++slashIndex, queryIndex);
        } else {
            return "";
        }
    }

    /**
     * Appends the query straight onto the base, so the base has to end in '?' or '&'; the default
     * command batch URL ends in '?'. A non-empty serverUrl replaces the default.
     */
    private void postReport(String dataStr) {
        if (!TextUtils.isEmpty(dataStr)) {
            HttpURLConnection connection = null;
            OutputStream output = null;
            InputStream input = null;

            try {
                String defaultUrl = MonitorUrls.getCommandBatchUrl();
                String baseUrl = !TextUtils.isEmpty(this.serverUrl) ? this.serverUrl : defaultUrl;
                StringBuilder urlBuilder = new StringBuilder(baseUrl);
                urlBuilder.append("v=5");
                urlBuilder.append("&unionId=");
                urlBuilder.append(this.getUnionId());
                urlBuilder.append("&p=");
                urlBuilder.append(this.productId);
                MonitorLog.logInfo("basemonitor url :" + urlBuilder);
                URL url = new URL(urlBuilder.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                output = connection.getOutputStream();
                // Body bytes use the platform default charset. If gzip returns null, nothing is
                // written and the POST goes out empty.
                byte[] body = AppUtil.gzip(dataStr.getBytes());
                if (body != null) {
                    output.write(body);
                }

                // HttpURLConnection throws here for error statuses, so failures usually reach the
                // catch. Either way the batch is only logged and dropped, with no retry.
                input = connection.getInputStream();
                boolean success = connection.getResponseCode() / 100 == 2;
                if (success) {
                    MonitorLog.logInfo("BaseMonitor report send success");
                } else {
                    MonitorLog.logDebug("Failed to send BaseMonitor report");
                }
            } catch (Exception e) {
                MonitorLog.logDebug("Failed to send BaseMonitor report");
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }

            }

        }
    }

    /**
     * If the token was empty at construction, it is fetched again on each upload until a non-empty
     * one is cached.
     */
    private String getUnionId() {
        if (!TextUtils.isEmpty(this.unionId)) {
            return this.unionId;
        } else {
            this.unionId = AccountService.getInstance().getToken();
            return this.unionId;
        }
    }

    /**
     * Joins the batch into one string, with each record followed by a newline, then uploads it on
     * the pool thread.
     */
    private class ReportTask implements Runnable {
        private LinkedList<String> pending;

        public ReportTask(LinkedList<String> pend) {
            this.pending = pend;
        }

        public void run() {
            if (this.pending != null && !this.pending.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                if (this.pending.size() > 0) {
                    Iterator<String> iterator = this.pending.iterator();

                    while (iterator.hasNext()) {
                        String line = iterator.next();
                        builder.append(line).append('\n');
                    }
                }

                BaseMonitor.this.postReport(builder.toString());
            }
        }
    }
}
