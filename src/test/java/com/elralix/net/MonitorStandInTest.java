/*
 * Checks that CalmelorMonitor, once CalmelorInit has prepared it on the Robolectric application,
 * writes a timed event and a tagged error into its Room database. The test logs both and flushes.
 * It then reads each one back through the DAO's APM and log queries, polling with await until rows
 * appear, and compares the first row's fields with the values it logged.
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bx.calmelor.CalmelorMonitor;
import com.bx.calmelor.storage.CalmelorRoomDatabase;
import com.bx.calmelor.storage.MonitorData;
import com.mt.application.init.CalmelorInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** CalmelorMonitor, started by CalmelorInit: timed events and logs go to its Room store by upload type. */
@RunWith(RobolectricTestRunner.class)
public class MonitorStandInTest {

    @Test
    public void aTimedEventAndALogAreStoredForTheirUploads() throws Exception {
        ApiStandInTest.environment();
        new CalmelorInit().prepare(RuntimeEnvironment.getApplication());

        CalmelorMonitor.INSTANCE.logTimedEvent("TG_Application_Init", "ImageInit", 120L);
        CalmelorMonitor.INSTANCE.logErrorWithTag("Login", "LoginFail", "code 1001", "phone login");
        CalmelorMonitor.INSTANCE.flushEvents();

        List<MonitorData> apm = await(() -> CalmelorRoomDatabase.Companion.getDatabase().getMonitorDao().getApmEvents());
        assertEquals("TG_Application_Init", apm.get(0).getEventName());
        assertEquals("ImageInit", apm.get(0).getStepName());
        assertEquals(120.0, apm.get(0).getDuration(), 0);
        List<MonitorData> log = await(() -> CalmelorRoomDatabase.Companion.getDatabase().getMonitorDao().getLogEvents());
        // The tagged error is expected to be stored at level E, with the third argument as its
        // reason and the fourth as its content.
        assertEquals("E", log.get(0).getLevel());
        assertEquals("code 1001", log.get(0).getReason());
        assertEquals("phone login", log.get(0).getContent());
    }

    /** Room refuses the main thread; the rows are written by the monitor's own thread. */
    private static List<MonitorData> await(Callable<List<MonitorData>> query) throws Exception {
        // Up to 100 tries with 100 ms pauses between them, so about ten seconds pass before the
        // test fails with "nothing stored".
        for (int i = 0; i < 100; i++) {
            // Each query runs on a new single-thread executor, and get() blocks until the result
            // comes back, which keeps the Room call off the calling thread.
            List<MonitorData> rows = Executors.newSingleThreadExecutor().submit(query).get();
            if (!rows.isEmpty()) {
                return rows;
            }
            Thread.sleep(100);
        }
        assertTrue("nothing stored", false);
        // Never reached, since the assertion above always throws; it only satisfies the return
        // type.
        return null;
    }
}
