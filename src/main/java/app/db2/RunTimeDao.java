package app.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.g.bratanix.util.AesUtil;
import com.g.bratanix.util.IoUtils;
import com.g.bratanix.util.Logger;
import config.DefaultConfig;
import gy.runtime.GyRuntimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础参数表RW接口
 */
public class RunTimeDao extends BaseDao {

    public RunTimeDao(DbHelper dbHelper) {
        super();
        Logger.log("BRATANIX-RunTimeDao", "new RunTimeDao");
        this.dbHelper = dbHelper;
        // Seeding runs in the constructor, so defaults exist before the first read.
        initDefaults(DefaultConfig.getDefaults());
    }

    public static String dropTable() {
        return "DROP TABLE IF EXISTS r";
    }

    public static String createTable() {
        StringBuffer sqlString = new StringBuffer();
        sqlString.append("CREATE TABLE IF NOT EXISTS").append(" ").append("r").append("(");
        // Key is the primary key, so replace() overwrites the existing row for the same encrypted
        // key.
        sqlString.append("key").append(" ").append("TEXT").append(" ").append("PRIMARY KEY").append(",");
        sqlString.append("value").append(" ").append("TEXT")
                .append(")");
        Logger.log(sqlString.toString());
        return sqlString.toString();
    }

    /**
     * Returns "" when the row is missing or on any failure, so callers cannot tell absent from
     * empty or undecryptable.
     */
    private String queryValue(String key) {
        String value = "";

        Cursor cursor = null;
        try {
            cursor = dbHelper.queryWithFilter("r", new String[]{"key"},
                    new String[]{AesUtil.encrypt(key, GyRuntimeInfo.getDbEnKey())}, null,
                    null);

            if (cursor == null || cursor.getCount() <= 0) {
                return value;
            }

            cursor.moveToFirst();
            String encryptedValue = cursor.getString(cursor.getColumnIndexOrThrow("value"));
            value = AesUtil.decrypt(encryptedValue, GyRuntimeInfo.getDbEnKey());
        } catch (Exception e) {
            Logger.log("BRATANIX-RunTimeDao:query", e.toString());
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return value;
    }

    private void initDefaults(Map<String, String> defaults) {
        String version = getString("version", "");
        // Seeding is skipped once "version" is stored, or when there is no db key, since rows
        // could not be encrypted.
        if (!"".equals(version) || TextUtils.isEmpty(GyRuntimeInfo.getDbEnKey())) {
            return;
        }

        List<ContentValues> contentValuesList = new ArrayList<>();
        //将所有的默认值写入到数据库
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            contentValuesList.add(toContentValues(entry.getKey(), entry.getValue()));
        }
        // Written only on first run; later changes to the defaults do not reach existing rows.
        dbHelper.insertBatch("r", contentValuesList);
    }

    private ContentValues toContentValues(String key, String value) {
        ContentValues account = new ContentValues();
        account.put("key", AesUtil.encrypt(key, GyRuntimeInfo.getDbEnKey()));
        account.put("value", AesUtil.encrypt(value, GyRuntimeInfo.getDbEnKey()));

        return account;
    }

    public void remove(String key) {
        try {
            dbHelper.delete("r", new String[]{"key"}, new String[]{AesUtil.encrypt(key, GyRuntimeInfo.getDbEnKey())});
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        try {
            dbHelper.replace("r", null, toContentValues(key, value));
        } catch (Exception e) {
            Logger.log(e);
        }
    }


    public void putAll(Map<String, String> datas) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // All replaces commit together; if one throws, endTransaction is skipped and nothing
            // is marked successful.
            db.beginTransaction();    // 手动设置开始事务
            //数据插入操作
            for (Map.Entry<String, String> entry : datas.entrySet()) {
                db.replace("r", null, toContentValues(entry.getKey(), entry.getValue()));
            }

            db.setTransactionSuccessful();    // 设置事务执行成功
            db.endTransaction();    // 结束事务
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            String value = queryValue(key);
            // A non-numeric stored value makes Integer.valueOf throw, which returns defaultValue.
            return !TextUtils.isEmpty(value) ? Integer.valueOf(value).intValue() : defaultValue;
        } catch (Exception e) {
            Logger.log("BRATANIX-RunTimeDao:read", e.toString());
            return defaultValue;
        }
    }

    public void store(String key, String value) {
        putString(key, value);
    }

    public String getString(String key, String defaultValue) {
        try {
            String value = queryValue(key);
            // A stored empty string reads back as defaultValue.
            return !TextUtils.isEmpty(value) ? value : defaultValue;
        } catch (Exception e) {
            Logger.log("BRATANIX-RunTimeDao:read", e.toString());
            return defaultValue;
        }
    }

    public Map<String, String> getAll() {
        Map<String, String> res = new HashMap<String, String>();
        Cursor mCursor = null;
        try {
            String sql = "SELECT * FROM r";
            mCursor = dbHelper.rawQuery(sql, null);

            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String tmpKey = mCursor.getString(mCursor.getColumnIndex("key"));
                    String tmpValue = mCursor.getString(mCursor.getColumnIndex("value"));
                    // Every row is decrypted with the current key; a duplicate decrypted key keeps
                    // the last row read.
                    res.put(AesUtil.decrypt(tmpKey, GyRuntimeInfo.getDbEnKey()), AesUtil.decrypt(tmpValue, GyRuntimeInfo.getDbEnKey()));
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            IoUtils.closeQuietly(mCursor);
        }

        return res;
    }
}
