/*
 * Keeps string pairs in table l with both key and value AES-encrypted under
 * GyRuntimeInfo.getDbEnKey(), and reads back only the decrypted values. All access goes through
 * the shared DbHelper, which logs errors instead of throwing them.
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

public class KeyValueDao extends BaseDao {

    public KeyValueDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Encrypts both fields with the same key that queryAll later uses to decrypt values.
     */
    private ContentValues buildValues(String k, String v) {
        ContentValues values = new ContentValues();
        values.put("key", AesUtil.encrypt(k, GyRuntimeInfo.getDbEnKey()));
        values.put("value", AesUtil.encrypt(v, GyRuntimeInfo.getDbEnKey()));
        return values;
    }

    public static String createTableSql() {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE TABLE IF NOT EXISTS");
        sqlBuffer.append(" ");
        sqlBuffer.append("l");
        sqlBuffer.append("(");

        // key is the primary key, so an insert whose encrypted key text matches an existing row
        // fails inside DbHelper.insert and is only logged.
        sqlBuffer.append("key");
        sqlBuffer.append(" ");
        sqlBuffer.append("TEXT");
        sqlBuffer.append(" ");
        sqlBuffer.append("PRIMARY KEY");
        sqlBuffer.append(",");
        sqlBuffer.append("value");
        sqlBuffer.append(" ");
        sqlBuffer.append("TEXT");
        sqlBuffer.append(")");
        // Logs the DDL every time it is built, including when onCreate runs.
        Logger.logMessage(sqlBuffer.toString());
        return sqlBuffer.toString();
    }

    public static String dropTableSql() {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("DROP TABLE IF EXISTS");
        sqlBuffer.append(" ");
        sqlBuffer.append("l");
        return sqlBuffer.toString();
    }


    /**
     * 插入
     */
    public void insert(String key, String value) {
        try {
            dbHelper.insert("l", buildValues(key, value));
        } catch (Exception e) {
            Logger.log("LogDao:insert", e.toString());
        }
    }

    /**
     * 查询全部value
     */
    public List<String> queryAll() {
        List<String> loginLogList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery("SELECT * FROM l", null);
            if (null != cursor) {
                // Values come back in cursor order with the key column ignored; an error part way
                // through keeps the values already read.
                while (cursor.moveToNext()) {
                    String value = AesUtil.decrypt(cursor.getString(cursor.getColumnIndex("value")), GyRuntimeInfo.getDbEnKey());
                    loginLogList.add(value);
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return loginLogList;
    }

    public void deleteAll() {
        try {
            // A null key makes DbHelper delete every row in l.
            dbHelper.delete("l", null, null);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

}
