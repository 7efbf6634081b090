/*
 * Checks two diagnostics that init tasks start, each against a local ApiServer made per test. The
 * first test points LogConfig's upload URLs at the server and runs LoganInit. It then starts a
 * Demeter report, writes through LoganLogger, and checks both the day's Logan file and the codelog
 * entry the server keeps. The second test leaves a crash_report file, runs CrashReportInit, and
 * checks that the server receives it and the file is removed. first() polls the server's store for
 * a matching entry.
 */
package com.mt.application.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elralix.net.ApiServiceManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import app.diagnostic.DemeterFacade;
import app.executor.LogConfig;
import app.logging.AcceptAllCodeFilter;
import app.logging.LoganLogger;
import com.dianping.logan.Logan;

/** The diagnostics that the init tasks start: the Logan log file and Demeter log reports (LoganInit) and cached crash reports (CrashReportInit). */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsInitTest {
    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new NetModuleInitializer().prepare(app);
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLogReportReachesTheCollectorOnceLoganInitRan() throws Exception {
        // Both the normal and the test upload URLs are set before LoganInit runs, so reports go to
        // /codelog/post on the local server.
        LogConfig.INSTANCE.setUploadUrl(server.url() + "/codelog/post");
        LogConfig.INSTANCE.setTestUploadUrl(server.url() + "/codelog/post");
        new LoganInit().prepare(app);

        // The reason text here is what first() later searches for under "reason", and bizId "Bop"
        // is checked on the same entry.
        DemeterFacade.start(DemeterFacade.createBuilder("日志回捞上报失败").withBizId("Bop").withContent("timeout"), true);

        // The call is made with 1, but the assertion expects the tab-separated field before the
        // message in the file to be 3.
        new LoganLogger(new AcceptAllCodeFilter()).log(1, "written to the day's log");
        // Logan.file(now) selects the file for the current day, which is read as UTF-8.
        assertTrue(new String(Files.readAllBytes(Logan.file(System.currentTimeMillis()).toPath()), StandardCharsets.UTF_8)
                .contains("\t3\twritten to the day's log"));

        JsonObject entry = first("codelog", "reason", "日志回捞上报失败");
        assertEquals("Bop", entry.get("bizId").getAsString());
        assertEquals("ANDROID", entry.getAsJsonObject("param").get("appType").getAsString());
    }

    @Test
    public void aCrashReportLeftByTheLastRunIsSentAtStart() throws Exception {
        // The crash host is pointed at the local server, so CrashReportInit's upload reaches it.
        ApiServiceManager.getInstance().getApiDebugService().putHost("https://crash-broker.example", server.url());
        File cached = new File(app.getFilesDir(), "crash_report");
        // A JSON report with reason "boom" and crashTime, placed where CrashReportInit looks for a
        // cached report.
        Files.write(cached.toPath(), "{\"reason\":\"boom\",\"crashTime\":\"1\"}".getBytes(StandardCharsets.UTF_8));

        new CrashReportInit().prepare(app);

        assertNotNull(first("crashlog", "reason", "boom"));
        // The file is removed only after sending, so it is polled for up to 50 rounds of 100 ms.
        for (int i = 0; i < 50 && cached.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse("a sent report is deleted", cached.exists());
    }

    /** Waits for the stand-in to keep an entry under key whose field has value. */
    private JsonObject first(String key, String field, String value) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about 10 s. Each round rescans the whole array, since
        // entries can arrive between rounds.
        for (int i = 0; i < 100; i++) {
            // An absent key gives null, which the inner loop treats as empty. A value that is not
            // an array makes the cast throw.
            JsonArray kept = (JsonArray) server.store.get(key);
            for (int j = 0; kept != null && j < kept.size(); j++) {
                JsonObject entry = kept.get(j).getAsJsonObject();
                // Entries without the field are skipped, so getAsString is never called on a
                // missing member.
                if (entry.has(field) && value.equals(entry.get(field).getAsString())) {
                    return entry;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing kept under " + key);
    }
}
