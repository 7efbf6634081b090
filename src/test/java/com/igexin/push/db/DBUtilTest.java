/*
 * Checks the push message count in two phases. Before PushManager is initialized, the count must
 * come back as 0 rather than throw. After initialization, two rows written straight into the
 * message table through the core's database helper must be counted as 2.
 */
package com.igexin.push.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.PushCore;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push message count reads the push store; before push starts it answers 0 instead of failing. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    @Test
    public void theMessageCountIsZeroBeforePushStartsAndThenCountsStoredMessages() {
        // Runs before initialize, so no push core or store exists yet.
        assertEquals(0, DBUtil.getMessageTableNum());

        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = PushCore.CoreHolder.get().dbHelper.getWritableDatabase();
        // Only messageid and taskid are set, so the count must include rows whose other columns
        // are empty.
        for (String id : new String[]{"m1", "m2"}) {
            ContentValues row = new ContentValues();
            row.put("messageid", id);
            row.put("taskid", "t1");
            db.insert("message", null, row);
        }
        assertEquals(2, DBUtil.getMessageTableNum());
    }
}
