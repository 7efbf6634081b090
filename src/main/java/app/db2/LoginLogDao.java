/*
 * Records log entries in table p as an auto-increment id a, the AES-encrypted text b and a
 * caller-supplied time c. queryAll decrypts every row into LoginLog objects, whose isExpired tests
 * c against a seven-day window. getLogId gives the id that deleteById takes to remove one row.
 */
package app.db2;

import android.content.ContentValues;
import android.database.Cursor;

import com.g.bratanix.util.AesUtil;
import com.g.bratanix.util.IoUtils;
import com.g.bratanix.util.Logger;
import gy.runtime.GyRuntimeInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginLogDao extends BaseDao {

    public LoginLogDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Only the log text is encrypted; time is stored as a plain number.
     */
    private ContentValues buildValues(String log, long time) {
        ContentValues values = new ContentValues();
        values.put("b", AesUtil.encrypt(log, GyRuntimeInfo.getDbEnKey()));
        values.put("c", time);
        return values;
    }

    public static String createTableSql() {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE TABLE IF NOT EXISTS");
        sqlBuffer.append(" ");
        sqlBuffer.append("p");
        sqlBuffer.append("(");
        sqlBuffer.append("a");
        sqlBuffer.append(" ");
        sqlBuffer.append("INTEGER");
        sqlBuffer.append(" ");
        sqlBuffer.append("PRIMARY KEY");
        sqlBuffer.append(" ");
        sqlBuffer.append("AUTOINCREMENT");
        sqlBuffer.append(",");
        sqlBuffer.append("b");
        sqlBuffer.append(" ");
        sqlBuffer.append("TEXT");
        sqlBuffer.append(",");
        sqlBuffer.append("c");
        sqlBuffer.append(" ");
        sqlBuffer.append("INTEGER");
        sqlBuffer.append(")");
        Logger.logMessage(sqlBuffer.toString());
        return sqlBuffer.toString();
    }

    public static String dropTableSql() {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("DROP TABLE IF EXISTS");
        sqlBuffer.append(" ");
        sqlBuffer.append("p");
        return sqlBuffer.toString();
    }

    public void deleteById(long id) {
        try {
            // One key with one value, so DbHelper binds the id as a parameter, e.g. id 7 deletes
            // the row where a = 7.
            dbHelper.delete("p", new String[]{"a"}, new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * 插入
     */
    public void insert(String log, long Time) {
        try {
            dbHelper.insert("p", buildValues(log, Time));
        } catch (Exception e) {
            Logger.log("ELoginLogDao:insert", e.toString());
        }
    }

    /**
     * 查询全部日志
     */
    public List<LoginLog> queryAll() {
        List<LoginLog> loginLogList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery("SELECT * FROM p", null);
            if (null != cursor) {
                // Each row becomes one LoginLog; an error part way through is logged and the
                // entries already built are still returned.
                while (cursor.moveToNext()) {
                    //get logId
                    int id = cursor.getInt(cursor.getColumnIndex("a"));
                    String log = AesUtil.decrypt(cursor.getString(cursor.getColumnIndex("b")), GyRuntimeInfo.getDbEnKey());
                    long errorTime = cursor.getLong(cursor.getColumnIndex("c"));
                    LoginLog loginLog = new LoginLog();
                    // The outer class can set LoginLog's private fields directly because Java lets
                    // enclosing and nested classes reach each other's private members.
                    loginLog.logId = id;
                    loginLog.log = log;
                    loginLog.time = errorTime;
                    loginLogList.add(loginLog);
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return loginLogList;
    }

    public static class LoginLog {

        /**
         * 7 * 24 * 3600 * 1000 = 604,800,000 ms; the final 1000L makes the last multiplication use
         * long.
         */
        private static long expireMillis = 7 * 24 * 3600 * 1000L; // log过期的时间，目前时间为7天

        private long logId;
        private String log;
        private long time;

        public boolean isExpired() {
            // An entry counts as expired only once the current time passes time plus seven days,
            // e.g. time 1,000 is expired from 604,801,001 on; time must be in milliseconds like
            // System.currentTimeMillis().
            return (System.currentTimeMillis() > time + expireMillis);
        }

        public long getLogId() {
            return logId;
        }

        public String getLog() {
            return log;
        }

        @Override
        public String toString() {
            // The output includes the decrypted log text.
            return "Bean{" +
                    "id=" + logId +
                    ", log='" + log + '\'' +
                    ", time=" + time +
                    '}';
        }
    }

}
