/*
 * Checks crash capture, retry and the daily report cap. The first test starts a local HTTP server
 * whose /crash handler records each request body; it answers 500 to the first call and 200 to
 * every later one. After CrashMonitor is pointed at it, a named worker thread crashes. The first
 * upload fails, so the report must remain pending; sendCrashesAsync then resends it, and the
 * pending flag must clear after the 200. The second test checks that DefaultReportStrategy caps
 * reports for apps that are not valid.
 */
package app.crashreport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.im.info.MessageInfo;

@RunWith(RobolectricTestRunner.class)
public class CrashMonitorTest {
    /**
     * Captured when the test object is built, before init, so teardown can restore it whatever
     * init installed.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
    private HttpServer server;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        if (server != null) {
            server.stop(0);
        }
    }

    /** An uncaught exception is stored; a failed upload keeps it, and the next start sends it. */
    @Test
    public void crashIsStoredAndReportedOnNextStart() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // An array lets the handler lambda update the count: call 0 gets 500, later calls get 200.
        int[] calls = {0};
        // Port 0 binds any free port. The crash URL below is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crash", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(calls[0]++ == 0 ? 500 : 200, -1);
            ex.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        CrashMonitor.getInstance().init(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/crash", new Info(), false);

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        }, "worker-1");
        crashing.start();
        crashing.join();

        // join only waits for the thread to die, and the upload runs separately, so the body is
        // polled with a 10-second limit.
        String first = bodies.poll(10, TimeUnit.SECONDS);
        assertTrue(first, first.contains("boom in worker") && first.contains("worker-1"));
        // Gives the monitor time to handle the 500 before the test checks that the report is still
        // pending.
        Thread.sleep(300);
        assertTrue(CrashReporter.isReportPending(ReportBuilder.THROWABLE));

        CrashMonitor.getInstance().sendCrashesAsync();
        JSONObject resent = new JSONObject(bodies.poll(10, TimeUnit.SECONDS));
        assertTrue(resent.getString("reason").contains("boom in worker"));
        // Up to 200 polls at 100 ms, about 20 seconds, for the successful resend to clear the
        // pending report.
        for (int i = 0; i < 200 && CrashReporter.isReportPending(ReportBuilder.THROWABLE); i++) {
            Thread.sleep(100);
        }
        assertFalse(CrashReporter.isReportPending(ReportBuilder.THROWABLE));
    }

    /** Apps that are not valid send at most five reports of a kind a day. */
    @Test
    public void invalidAppReportsAtMostFivePerDay() {
        // For ANR with the app flagged invalid, the first five calls return true and the sixth
        // returns false. A call flagged valid is still allowed after that.
        DefaultReportStrategy strategy = new DefaultReportStrategy();
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 5; i++) {
            assertTrue(strategy.shouldReport(ReportBuilder.ANR, false, app));
        }
        assertFalse(strategy.shouldReport(ReportBuilder.ANR, false, app));
        assertTrue(strategy.shouldReport(ReportBuilder.ANR, true, app));
    }

    /**
     * Minimal MessageInfo handed to init; the strategy test passes validity directly instead.
     */
    private static class Info implements MessageInfo {
        public String getId() { return "app"; }
        public boolean isValid() { return true; }
        public JSONObject toJson() { return new JSONObject(); }
        public String getTitle() { return ""; }
        public String getContent() { return ""; }
        public String getType() { return "1.0"; }
    }
}
