/*
 * Counts the rows of the message table through the database helper held by the PushCore instance,
 * returning zero when no cursor comes back or the query throws.
 */
package com.igexin.push.db;

import android.database.Cursor;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.igexin.base.utils.log.LogUtil;
import com.igexin.push.core.PushCore;

public final class DBUtil {

    private static final String TAG = "DBUtil";

    /**
     * 获取数据库中message表的总行数，查询失败时返回0
     */
    public static int getMessageTableNum() {
        AppMethodBeat.i(27225);
        Cursor cursor = null;
        int num;
        try {
            cursor = PushCore.CoreHolder.getInstance().dbHelper
                    .query("message", (String[]) null, (String[]) null, (String) null);
            if (cursor == null) {
                return 0;
            }
            num = cursor.getCount();
            return num;
        } catch (Throwable e) {
            LogUtil.log("DBUtil" + "getMessageTableNum error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on every exit, including both returns and the caught error, pairing with the
            // trace entry mark under the same id.
            AppMethodBeat.o(27225);
        }
        return 0;
    }
}
