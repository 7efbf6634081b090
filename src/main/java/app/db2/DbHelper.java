/*
 * Owns the SQLite file gy.db and wraps each read and write in a transaction, logging errors
 * instead of throwing them. Each DAO supplies its table DDL through static methods that
 * createTables and dropTables call in a fixed order. Filters given as key and value arrays become
 * either a bound parameter or quoted SQL text. Any change of schema version, up or down, drops all
 * four tables and recreates them, so stored rows do not survive it.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.g.bratanix.util.Logger;

import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Changing this number makes the next open call onUpgrade or onDowngrade, both of which wipe
     * and rebuild every table.
     */
    private static final int DB_VERSION = 5;

    private static DbHelper instance;

    /**
     * Each public method overwrites this with the handle it opens; close() acts on whichever
     * handle was stored last.
     */
    private SQLiteDatabase database;

    private DbHelper(Context context) {
        // Keeps the application context rather than the caller's, since the singleton lives as
        // long as the process.
        super(context.getApplicationContext(), "gy.db", null, DB_VERSION);
        database = null;
    }

    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 拼接sql语句（单个key时各值以 or 连接，多个key时以 and 连接）
     *
     * @param key        属性名称
     * @param value      属性对应的值
     * @param valueCount values的个数
     * @return 返回拼接后的sql语句
     */
    private String buildWhereClause(String[] key, String[] value, int valueCount) {
        // With one key each value is compared against it and joined by or, e.g. key {"a"} and
        // values {"1","2"} give " a = '1' or a = '2'"; with several keys key[i] pairs with
        // value[i] joined by and, e.g. {"x","y"} with {"1","2"} give " x = '1' and y = '2'".
        // valueCount sets how many pairs are read, so value must hold at least that many entries.
        StringBuffer whereClause = new StringBuffer(" ");
        if (key.length == 1) {
            for (int i = 0; i < valueCount; i++) {
                whereClause.append(key[0] + " = '" + escapeValue(value[i]) + "'");
                if (i < (valueCount - 1)) {
                    whereClause.append(" or ");
                }
            }
        } else {
            for (int i = 0; i < valueCount; i++) {
                whereClause.append(key[i] + " = '" + escapeValue(value[i]) + "'");
                if (i < (valueCount - 1)) {
                    whereClause.append(" and ");
                }
            }
        }
        return whereClause.toString();
    }

    // 单引号转义，避免值中的引号破坏sql语句
    private static String escapeValue(String value) {
        // Doubling each single quote keeps a value such as O'Neil inside one SQL literal as
        // 'O''Neil'; a null value becomes the text null.
        return String.valueOf(value).replace("'", "''");
    }

    private String buildDeleteSql(String TABLE, String whereClause) {
        StringBuffer sqlBuffer = new StringBuffer("delete from " + TABLE + " where " + whereClause);
        return sqlBuffer.toString();
    }

    /**
     * Runs the four CREATE statements in this order; onCreate wraps them in one transaction, so if
     * one fails none of them is kept.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(RunTimeDao.createTable());
        db.execSQL(HttpKeyDao.createTableSql());
        db.execSQL(KeyValueDao.createTableSql());
        db.execSQL(LoginLogDao.createTableSql());
        Logger.logObject("DBHelper create tables success!");
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL(RunTimeDao.dropTable());
        db.execSQL(HttpKeyDao.dropTableSql());
        db.execSQL(KeyValueDao.dropTableSql());
        db.execSQL(LoginLogDao.dropTableSql());
    }

    /**
     * Ending a transaction without setTransactionSuccessful rolls its work back; with it, the work
     * is committed.
     */
    private void endTransactionSafely(SQLiteDatabase db) {
        if (db != null) {
            db.endTransaction();
        }
    }

    public Cursor rawQuery(String sql, String[] args) {
        Cursor cursor = null;
        // The caller owns the returned cursor and must close it; when the query throws, the result
        // is null.
        database = this.getReadableDatabase();
        database.beginTransaction();
        try {
            cursor = database.rawQuery(sql, args);
        } catch (Throwable e) {
            Logger.logThrowable(e);
        } finally {
            endTransactionSafely(database);
        }
        return cursor;
    }

    /**
     * 查询信息（单条件查询和多条件查询）
     *
     * @param TABLE   表名
     * @param key     key值
     * @param value   value值
     * @param colums  查询字段
     * @param orderBy 排序方式
     * @return 返回cursor
     */
    public Cursor queryWithFilter(String TABLE, String[] key, String[] value, String[] colums, String orderBy) {
        Cursor cursor = null;
        database = this.getReadableDatabase();
        database.beginTransaction();
        try {
            // A null key means no filter, so every row is read in orderBy order.
            if (key == null) {
                cursor = database.query(TABLE, colums, null, null, null, null, orderBy);
            } else {
                if (key.length == 1) {
                    // Only one key with one value uses a bound ? parameter; the other branches
                    // inline escaped values into the where text, and all of them need value to be
                    // non-null whenever key is.
                    if (value.length == 1) {
                        cursor = database.query(TABLE, colums, key[0] + " = ? ", value, null, null, orderBy);
                    } else {
                        String whereClause = buildWhereClause(key, value, value.length);
                        cursor = database.query(TABLE, colums, whereClause, null, null, null, orderBy);
                    }
                } else {
                    String whereClause = buildWhereClause(key, value, key.length);
                    cursor = database.query(TABLE, colums, whereClause, null, null, null, orderBy);
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            // Errors are only logged, so callers get a null cursor and must check for it.
            Logger.log("BRATANIX-DBHelper", "=================" + TABLE + " Query Error!:" + e.toString());
        } finally {
            endTransactionSafely(database);
        }
        return cursor;
    }

    /**
     * 普通插入
     *
     * @param TABLE  插入的表名
     * @param values 插入的数据
     */
    public void insert(String TABLE, ContentValues values) {
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();
            // SQLiteDatabase.insert reports most failures by returning -1 rather than throwing,
            // and that row id is not passed back to callers.
            database.insert(TABLE, null, values);
            database.setTransactionSuccessful();
            Logger.log("BRATANIX-DBHelper", "Insert success! table:" + TABLE);
        } catch (Throwable e) {
            Logger.log("BRATANIX-DBHelper", "Insert Error! table:" + TABLE);
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * @param TABLE      插入的表名
     * @param nullColumn 所有值为空时用于插入NULL的列
     * @param values 插入的数据
     */
    public void replace(String TABLE, String nullColumn, ContentValues values) {
        database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            // Replace removes any row that clashes on a unique or primary key before inserting;
            // nullColumn is only used when values is empty.
            database.replace(TABLE, nullColumn, values);
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logThrowable(e);
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * 批量插入
     *
     * @param TABLE  插入的表名
     * @param values 插入的数据
     */
    public void insertBatch(String TABLE, List<ContentValues> values) {
        try {
            Logger.log("BRATANIX-DBHelper", "insertBatch:" + TABLE + "size:" + values.size());
            database = this.getWritableDatabase();
            database.beginTransaction();
            // All rows share one transaction; a row that throws is logged and skipped while the
            // rest are still committed together.
            for (ContentValues value : values) {
                try {
                    database.insert(TABLE, null, value);
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.log("BRATANIX-DBHelper", "Insert Error! table:" + TABLE);
        } finally {
            endTransactionSafely(database);
        }
    }

    /**
     * 删除（支持单键值、单键多值和多键值的删除）
     */
    public void delete(String TABLE, String[] key, String[] value) {
        database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            // A null key empties the whole table.
            if (key == null) {
                database.delete(TABLE, null, null);
                Logger.log("BRATANIX-DBHelper", "=================" + TABLE + " Delete Success!");
            } else {
                if (key.length == 1) {
                    // One key with one value binds it as a parameter; several values or keys build
                    // a literal statement instead, e.g. table p, key {"a"}, values {"3","4"} run
                    // "delete from p where  a = '3' or a = '4'".
                    if (value.length == 1) {
                        database.delete(TABLE, key[0] + " = ?", value);
                        Logger.log("BRATANIX-DBHelper", "=================" + TABLE + " Delete Success!");
                    }else{
                        String whereString = buildWhereClause(key, value, value.length);
                        database.execSQL(buildDeleteSql(TABLE, whereString));
                        Logger.log("BRATANIX-DBHelper", "=================" + TABLE + " Delete Success!");
                    }
                } else {
                    String whereString = buildWhereClause(key, value, key.length);
                    database.execSQL(buildDeleteSql(TABLE, whereString));
                    Logger.log("BRATANIX-DBHelper", "=================" + TABLE + " Delete Success!");
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.log("BRATANIX-DBHelper", "=================" + TABLE + " Delete Error!");
        } finally {
            endTransactionSafely(database);
        }
    }

    @Override
    public void close() {
        try {
            database.close();
        } catch (Throwable e) {
            Logger.log("GYSDK-DBHelper==================", "closeDatabase fail");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Runs when a new file is first opened, and again from onUpgrade after the drops.
            db.beginTransaction();
            createTables(db);
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logObject("DBHelper create tables failed!");
        } finally {
            endTransactionSafely(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores both version numbers: each upgrade discards all stored rows and rebuilds the
        // schema from the DAOs' current DDL.
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The swapped arguments make no difference since onUpgrade uses neither, so a downgrade
        // also wipes and recreates every table.
        onUpgrade(db, newVersion, oldVersion);
    }

}
