/*
 * Stores session keys in table k and returns the newest one that has not expired. Each row gets an
 * auto-increment kid, so ordering by kid DESC puts the most recent insert first, and an expired
 * newest row is deleted when read instead of being skipped.
 */
package app.db2;

import android.content.ContentValues;
import android.database.Cursor;

import com.g.bratanix.transport.SessionKey;
import com.g.bratanix.util.IoUtils;
import com.g.bratanix.util.Logger;

public class HttpKeyDao extends BaseDao {

    public HttpKeyDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Column names match createTableSql; expire arrives as text but lands in an INTEGER column,
     * whose affinity stores numeric text as an integer.
     */
    private ContentValues buildValues(String sid, String expire, String encryptType, String key) {
        ContentValues values = new ContentValues();
        values.put("sid", sid);
        values.put("expire", expire);
        values.put("etype", encryptType);
        values.put("key", key);
        return values;
    }

    public static String dropTableSql() {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("DROP TABLE IF EXISTS");
        sqlBuffer.append(" ");
        sqlBuffer.append("k");
        return sqlBuffer.toString();
    }

    /**
     * Produces CREATE TABLE IF NOT EXISTS k(kid INTEGER PRIMARY KEY AUTOINCREMENT,sid TEXT,expire
     * INTEGER,etype TEXT,key TEXT).
     */
    public static String createTableSql() {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE TABLE IF NOT EXISTS");
        sqlBuffer.append(" ");
        sqlBuffer.append("k");
        sqlBuffer.append("(");
        sqlBuffer.append("kid");
        sqlBuffer.append(" ");
        sqlBuffer.append("INTEGER");
        sqlBuffer.append(" ");
        sqlBuffer.append("PRIMARY KEY");
        sqlBuffer.append(" ");
        sqlBuffer.append("AUTOINCREMENT");
        sqlBuffer.append(",");
        sqlBuffer.append("sid");
        sqlBuffer.append(" ");
        sqlBuffer.append("TEXT");
        sqlBuffer.append(",");
        sqlBuffer.append("expire");
        sqlBuffer.append(" ");
        sqlBuffer.append("INTEGER");
        sqlBuffer.append(",");
        sqlBuffer.append("etype");
        sqlBuffer.append(" ");
        sqlBuffer.append("TEXT");
        sqlBuffer.append(",");
        sqlBuffer.append("key");
        sqlBuffer.append(" ");
        sqlBuffer.append("TEXT");
        sqlBuffer.append(")");
        return sqlBuffer.toString();
    }

    /**
     * 插入单条数据
     */
    public void insert(SessionKey sessionKey) {
        try {
            // The expire time is written as its decimal text, e.g. 5000 becomes "5000".
            dbHelper.insert("k",
                    buildValues(sessionKey.getSid(), String.valueOf(sessionKey.getExpireTime()), sessionKey.getEncryptType(), sessionKey.getSecretKey()));
        } catch (Exception e) {
            Logger.log("BRATANIX-HttpKeyDao:insert", e.toString());
        }
    }

    /**
     * Always returns a SessionKey object; when the table is empty, the newest row has expired or
     * the read fails, this method sets none of its fields.
     */
    public SessionKey queryLatest() {
        SessionKey sessionKey = new SessionKey();
        Cursor cursor = null;
        try {
            cursor = dbHelper.queryWithFilter("k", null, null, null,
                    "kid DESC");
            if (null != cursor && cursor.getCount() > 0) {//非空判断
                cursor.moveToFirst();//取第一条数据
                long expire = cursor.getLong(cursor.getColumnIndexOrThrow("expire"));
                // expire is compared with System.currentTimeMillis(), so it must be an absolute
                // time in milliseconds; e.g. expire 5000 checked at time 6000 counts as expired.
                if (System.currentTimeMillis() > expire) {//在判断时间搓是否过期
                    // Deletes every row whose expire equals this value, not just the newest one,
                    // and leaves older rows for later calls; this call still returns an empty
                    // SessionKey.
                    dbHelper.delete("k", new String[]{"expire"}, new String[]{String.valueOf(expire)});
                    Logger.log("BRATANIX-HttpKeyDao:query", "key失效了,删除");
                } else {
                    sessionKey.setSid(cursor.getString(cursor.getColumnIndexOrThrow("sid")));
                    sessionKey.setExpireTime(cursor.getLong(cursor.getColumnIndexOrThrow("expire")));
                    sessionKey.setEncryptType(cursor.getString(cursor.getColumnIndexOrThrow("etype")));
                    sessionKey.setSecretKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
                }
            }

        } catch (Exception e) {
            Logger.log("BRATANIX-HttpKeyDao:query", e.toString());
        } finally {
            // Closes the cursor on every path, since DbHelper hands cursor ownership to the
            // caller.
            IoUtils.closeQuietly(cursor);
        }
        return sessionKey;
    }

}
