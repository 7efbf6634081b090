package com.velvatra.yppanalytic.sdk.cache.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.c_2;
import androidx.room.m_2;
import androidx.room.r_2;

import app.db.i_2;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticDao_Impl implements AnalyticDao {
    private final RoomDatabase database;

    private final c_2<AnalyticRoomBean> insertionAdapter;

    private final r_2 deleteStatement;

    public AnalyticDao_Impl(RoomDatabase database) {
        AppMethodBeat.i(12033);
        this.database = database;
        this.insertionAdapter = new c_2<AnalyticRoomBean>(database) {
            @Override
            public String a() {
                // nullif(?, 0) turns num 0 into NULL so SQLite picks a new key. A nonzero num that
                // already exists replaces that row, because of OR REPLACE.
                return "INSERT OR REPLACE INTO `ypp_analytictable`(`num`,`jsonData`,`createTime`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void a(i_2 stmt, AnalyticRoomBean value) {
                AppMethodBeat.i(12023);
                // A num of 0 here means a new row.
                stmt.a( 1, value.num);
                if (value.jsonData == null) {
                    stmt.a( 2);
                } else {
                    stmt.a( 2, value.jsonData);
                }
                if (value.createTime == null) {
                    stmt.a( 3);
                } else {
                    stmt.a( 3, value.createTime);
                }
                AppMethodBeat.o(12023);
            }
        };
        this.deleteStatement = new r_2(database) {
            @Override
            public String a() {
                // The comparison is between TEXT values, so it is lexicographic. It matches
                // numeric order only when both strings have the same digit count, for example
                // 13-digit millisecond stamps. As text, "999" is not less than "1000".
                return "DELETE FROM ypp_analytictable WHERE createTime < ?";
            }
        };
        AppMethodBeat.o(12033);
    }

    @Override
    public void insert(AnalyticRoomBean bean) {
        AppMethodBeat.i(12034);
        // All rows are written in one transaction, so a failure leaves none of them stored.
        this.database.k();
        try {
            this.insertionAdapter.a(bean);
            this.database.o();
        } finally {
            this.database.l();
            AppMethodBeat.o(12034);
        }
    }

    @Override
    public void insertAll(List<AnalyticRoomBean> bean) {
        AppMethodBeat.i(12035);
        this.database.k();
        try {
            // The whole list is written in one transaction: either all rows commit or none do.
            this.insertionAdapter.a(bean);
            this.database.o();
        } finally {
            this.database.l();
            AppMethodBeat.o(12035);
        }
    }

    @Override
    public int deleteBefore(String createTime) {
        AppMethodBeat.i(12036);
        // The prepared statement is borrowed and must be handed back in finally, so it can be
        // reused.
        final i_2 _stmt = this.deleteStatement.c();
        this.database.k();
        try {
            // A null bound value makes `createTime < NULL` never true, so nothing is deleted.
            if (createTime == null) {
                _stmt.a( 1);
            } else {
                _stmt.a( 1, createTime);
            }
            final int _result = _stmt.b();
            this.database.o();
            return _result;
        } finally {
            this.database.l();
            this.deleteStatement.a(_stmt);
            AppMethodBeat.o(12036);
        }
    }

    @Override
    public List<AnalyticRoomBean> queryBefore(String createTime) {
        AppMethodBeat.i(12037);
        final String _sql = "SELECT * FROM ypp_analytictable where createTime < ?";
        final m_2 _statement = m_2.a(_sql, 1);
        // A null bound value makes the query match no rows.
        if (createTime == null) {
            _statement.a( 1);
        } else {
            _statement.a( 1, createTime);
        }
        final Cursor _cursor = this.database.a(_statement);
        try {
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfJsonData = _cursor.getColumnIndexOrThrow("jsonData");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            // The list is presized to the row count, so it does not grow while rows are read.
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
            _cursor.close();
            // Releases the bound query object after the cursor is closed.
            _statement.a();
            AppMethodBeat.o(12037);
        }
    }
}
