/*
 * Tests three push timer tasks against a push core that is started before each test. TimeoutTask
 * is checked for when it is due by moving its last run time back. SilentTimeTimerTask is checked
 * by setting the silent window in PushConfig around the current hour. AppFrontCronTask is checked
 * by writing rows into the core's message table and back-dating its timeMap. Outcomes are read
 * from the core's pending messages and the silent handler's state.
 */
package com.igexin.push.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.config.PushConfig;
import com.igexin.push.core.CoreConsts;
import com.igexin.push.core.PushCore;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** The push timer's tasks: when each is due and what it hands the push core. */
@RunWith(RobolectricTestRunner.class)
public class PushTimerTasksTest {
    private PushCore core;

    /**
     * Each test needs a running core; the tasks post to the same instance that core holds.
     */
    @Before
    public void setUp() {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        core = PushCore.CoreHolder.get();
    }

    @Test
    public void theTimeoutIsDueFirstAndAfterSixMinutesAndTellsTheCore() {
        TimeoutTask task = new TimeoutTask();
        assertTrue(task.isDue());
        // 300 000 ms is under six minutes (360 000 ms), so the task is not due; 361 000 ms on the
        // next step is just past it.
        task.setLastRunTime(System.currentTimeMillis() - 300_000);
        assertFalse(task.isDue());
        task.setLastRunTime(System.currentTimeMillis() - 361_000);
        assertTrue(task.isDue());

        task.run();
        assertTrue(core.hasMessages(CoreConsts.MSG_TIMEOUT));
    }

    @Test
    public void silenceStartsInTheDailyWindowAndEndsWhenTheWindowIsOff() {
        // The start hour is the current hour and the duration is 1, so now lies inside the window;
        // setting the duration to 0 later leaves no window.
        PushConfig.silentStartHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        PushConfig.silentDuration = 1;
        SilentTimeTimerTask task = SilentTimeTimerTask.getInstance();
        task.run();
        assertTrue(core.silentTimeHandler.isSilent());
        task.setLastRunTime(System.currentTimeMillis());
        // next check at the window's end, within the hour
        assertFalse(task.isDue());

        PushConfig.silentDuration = 0;
        task.run();
        assertFalse(core.silentTimeHandler.isSilent());
    }

    @Test
    public void onlyStoredAppFrontActionsAreLoadedAndRerunOnceTheirIntervalHasPassed() {
        SQLiteDatabase db = core.dbHelper.getWritableDatabase();
        // Two rows with different keys: only the APPFRONT one is expected in messageMap, hence the
        // size of 1.
        db.insert("message", null, row("t1", "m1", "APPFRONT"));
        db.insert("message", null, row("t2", "m2", "OTHER"));

        AppFrontCronTask task = new AppFrontCronTask();
        // Checked right after construction and before any run.
        assertEquals(1, AppFrontCronTask.messageMap.size());
        // A freshly loaded action is not due yet, so the first run posts nothing.
        task.run();
        assertFalse(core.hasMessages(CoreConsts.MSG_EXECUTE_ACTION));

        // The timeMap key is taskid and messageid joined by a comma. Setting it 61 000 ms back is
        // treated as past the row's interval of 1.
        AppFrontCronTask.timeMap.put("t1,m1", System.currentTimeMillis() - 61_000);
        task.run();
        assertTrue(core.hasMessages(CoreConsts.MSG_EXECUTE_ACTION));
    }

    private static ContentValues row(String taskId, String messageId, String key) {
        ContentValues row = new ContentValues();
        row.put("taskid", taskId);
        row.put("messageid", messageId);
        row.put("key", key);
        row.put("createtime", System.currentTimeMillis());
        // info is stored as UTF-8 JSON bytes holding the action id, type and interval that the
        // task reads back.
        row.put("info", "{\"actionid\":\"1\",\"type\":\"appfront\",\"interval\":1}".getBytes(StandardCharsets.UTF_8));
        return row;
    }
}
