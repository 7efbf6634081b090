/*
 * Implements the DAO with fixed SQL against ypp_analytictable. The constructor prepares an
 * insertion adapter and a reusable delete statement once. Inserts and deletes run inside their own
 * transactions, while the query reads through a cursor and copies each row into a new
 * AnalyticRoomBean.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticDao_Impl implements AnalyticDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<AnalyticRoomBean> insertionAdapter;

    private final SharedSQLiteStatement deleteStatement;

    public AnalyticDao_Impl(RoomDatabase database) {
        AppMethodBeat.i(12033);
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AnalyticRoomBean>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a num of 0 into NULL, so a fresh bean gets a new key. A
                // nonzero num that already exists replaces that row.
                return "INSERT OR REPLACE INTO `ypp_analytictable`(`num`,`jsonData`,`createTime`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnalyticRoomBean value) {
                AppMethodBeat.i(12023);
                // Bind indexes follow the column list in the query: 1 is num, 2 is jsonData, 3 is
                // createTime.
                stmt.bindLong( 1, value.num);
                if (value.jsonData == null) {
                    stmt.bindNull( 2);
                } else {
                    stmt.bindString( 2, value.jsonData);
                }
                if (value.createTime == null) {
                    stmt.bindNull( 3);
                } else {
                    stmt.bindString( 3, value.createTime);
                }
                AppMethodBeat.o(12023);
            }
        };
        // One compiled delete statement is shared across calls; each call acquires it and releases
        // it afterward.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ypp_analytictable WHERE createTime < ?";
            }
        };
        AppMethodBeat.o(12033);
    }

    @Override
    public void insert(AnalyticRoomBean bean) {
        AppMethodBeat.i(12034);
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(bean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(12034);
        }
    }

    @Override
    public void insertAll(List<AnalyticRoomBean> bean) {
        AppMethodBeat.i(12035);
        this.database.beginTransaction();
        try {
            // The whole list shares one transaction, so either every row is written or none is.
            this.insertionAdapter.insert(bean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(12035);
        }
    }

    @Override
    public int deleteBefore(String createTime) {
        AppMethodBeat.i(12036);
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            if (createTime == null) {
                // With a NULL cutoff, createTime < NULL is never true in SQL, so nothing is
                // deleted and the result is 0.
                _stmt.bindNull( 1);
            } else {
                _stmt.bindString( 1, createTime);
            }
            // The count of removed rows becomes permanent only once setTransactionSuccessful is
            // reached.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // Release runs after the transaction ends, in finally, so the statement is free for
            // the next caller even when the delete throws.
            this.deleteStatement.release(_stmt);
            AppMethodBeat.o(12036);
        }
    }

    @Override
    public List<AnalyticRoomBean> queryBefore(String createTime) {
        AppMethodBeat.i(12037);
        // createTime is TEXT, so the < comparison is a string comparison.
        final String _sql = "SELECT * FROM ypp_analytictable where createTime < ?";
        // The 1 is the number of bound arguments, matching the single placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (createTime == null) {
            _statement.bindNull( 1);
        } else {
            _statement.bindString( 1, createTime);
        }
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Column indexes are looked up once before the loop; a missing column throws instead
            // of reading the wrong data.
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfJsonData = _cursor.getColumnIndexOrThrow("jsonData");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final List<AnalyticRoomBean> _result = new ArrayList<AnalyticRoomBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AnalyticRoomBean _item;
                _item = new AnalyticRoomBean();
                _item.num = _cursor.getInt(_cursorIndexOfNum);
                _item.jsonData = _cursor.getString(_cursorIndexOfJsonData);
                _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if reading a row throws.
            _cursor.close();
            _statement.release();
            AppMethodBeat.o(12037);
        }
    }
}
