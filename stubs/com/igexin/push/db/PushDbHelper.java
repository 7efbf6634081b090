// Stand-in for the GeTui push SDK (not served): the SDK's message store, one "message" table. Queries
// match each given column to its value, always as bound parameters.
package com.igexin.push.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushDbHelper extends SQLiteOpenHelper {

    public PushDbHelper(Context context) {
        super(context, "pushsdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, messageid TEXT, taskid TEXT,"
                + " appid TEXT, key TEXT, info BLOB, createtime INTEGER, status INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] whereColumns, String[] whereValues, String orderBy) {
        StringBuilder selection = null;
        if (whereColumns != null) {
            selection = new StringBuilder();
            for (String column : whereColumns) {
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }
                selection.append(column).append(" = ?");
            }
        }
        return getReadableDatabase().query(table, null, selection == null ? null : selection.toString(),
                whereValues, null, null, orderBy);
    }
}
