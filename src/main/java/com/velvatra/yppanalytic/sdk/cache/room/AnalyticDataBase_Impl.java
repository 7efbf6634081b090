package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.room.a_2;
import androidx.room.g_2;
import androidx.room.l_2;

import bq.h_2;

import app.db.c_2;
import app.db.e_2;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.HashSet;

public final class AnalyticDataBase_Impl extends AnalyticDataBase {
    private volatile AnalyticDao _analyticDao;

    @Override
    protected e_2 b(a_2 configuration) {
        AppMethodBeat.i(12105);
        l_2 _openCallback = new l_2(configuration, new l_2.a_2(2) {
            @Override
            public void b(c_2 _db) {
                AppMethodBeat.i(12079);
                // A fresh install creates `num` as AUTOINCREMENT. The 1→2 migration creates it as
                // a plain INTEGER primary key, but both give the same columns to the check in e().
                _db.c("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jsonData` TEXT, `createTime` TEXT)");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must match the identity hash passed to the callback.
                // Otherwise the schema is treated as changed on the next open.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5475d0673e364600d1db03ca8b19f723\")");
                AppMethodBeat.o(12079);
            }

            @Override
            public void a(c_2 _db) {
                AppMethodBeat.i(12081);
                // Destructive path: the whole cache table is dropped and its pending rows are
                // lost.
                _db.c("DROP TABLE IF EXISTS `ypp_analytictable`");
                AppMethodBeat.o(12081);
            }

            @Override
            protected void d(c_2 _db) {
                AppMethodBeat.i(12082);
                if (AnalyticDataBase_Impl.this.d != null) {
                    int _size = AnalyticDataBase_Impl.this.d.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AnalyticDataBase_Impl.this.d.get(_i).a(_db);
                    }
                }
                AppMethodBeat.o(12082);
            }

            @Override
            public void c(c_2 _db) {
                AppMethodBeat.i(12083);
                // The open database must be stored before the callbacks loop runs, so that
                // callbacks can use it.
                AnalyticDataBase_Impl.this.b = _db;
                AnalyticDataBase_Impl.this.a(_db);
                if (AnalyticDataBase_Impl.this.d != null) {
                    int _size = AnalyticDataBase_Impl.this.d.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AnalyticDataBase_Impl.this.d.get(_i).b(_db);
                    }
                }
                AppMethodBeat.o(12083);
            }

            @Override
            protected void e(c_2 _db) {
                AppMethodBeat.i(12085);
                final HashMap<String, h_2.a_2> _columnsAnalyticRoomBean = new HashMap<String, h_2.a_2>(3);
                _columnsAnalyticRoomBean.put("num", new h_2.a_2("num", "INTEGER", true, 1));
                _columnsAnalyticRoomBean.put("jsonData", new h_2.a_2("jsonData", "TEXT", false, 0));
                _columnsAnalyticRoomBean.put("createTime", new h_2.a_2("createTime", "TEXT", false, 0));
                final HashSet<h_2.b_2> _foreignKeysAnalyticRoomBean = new HashSet<h_2.b_2>(0);
                final HashSet<h_2.d_2> _indicesAnalyticRoomBean = new HashSet<h_2.d_2>(0);
                final h_2 _infoAnalyticRoomBean = new h_2("ypp_analytictable", _columnsAnalyticRoomBean, _foreignKeysAnalyticRoomBean, _indicesAnalyticRoomBean);
                final h_2 _existingAnalyticRoomBean = h_2.a(_db, "ypp_analytictable");
                // Only the column name, type, not-null flag and primary-key position are compared
                // here. A mismatch throws, so the database fails to open rather than running on a
                // drifted schema.
                if (!_infoAnalyticRoomBean.equals(_existingAnalyticRoomBean)) {
                    IllegalStateException illegalStateException = new IllegalStateException("Migration didn't properly handle ypp_analytictable(com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean).\n"
                            + " Expected:\n" + _infoAnalyticRoomBean + "\n"
                            + " Found:\n" + _existingAnalyticRoomBean);
                    AppMethodBeat.o(12085);
                    throw illegalStateException;
                }
                AppMethodBeat.o(12085);
            }
        }, "5475d0673e364600d1db03ca8b19f723", "8b7df98e765ed7875a4beabf52ba02a5");
        final e_2.b_2 _sqCfgBuilder = e_2.b_2.a(configuration.b).a(configuration.c).a(_openCallback).a();
        final e_2 _helper = configuration.a.a(_sqCfgBuilder);
        AppMethodBeat.o(12105);
        return _helper;
    }

    @Override
    protected g_2 e() {
        AppMethodBeat.i(12107);
        g_2 invalidationTracker = new g_2(this, "ypp_analytictable");
        AppMethodBeat.o(12107);
        return invalidationTracker;
    }

    @Override
    public void f() {
        AppMethodBeat.i(12108);
        // The delete runs inside a transaction. The WAL checkpoint and VACUUM run in finally,
        // after the transaction has ended, because VACUUM cannot run inside an open transaction.
        super.i();
        final c_2 _db = super.d().b();
        try {
            super.k();
            _db.c("DELETE FROM `ypp_analytictable`");
            super.o();
        } finally {
            super.l();
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is skipped if a transaction is still active on this connection.
            if (!_db.e()) {
                _db.c("VACUUM");
            }
            AppMethodBeat.o(12108);
        }
    }

    @Override
    public AnalyticDao analyticDao() {
        AppMethodBeat.i(12109);
        // Double-checked lazy init: the volatile field lets the fast path skip the lock once the
        // DAO exists.
        if (_analyticDao != null) {
            AppMethodBeat.o(12109);
            return _analyticDao;
        } else {
            synchronized(this) {
                try {
                    if(_analyticDao == null) {
                        _analyticDao = new AnalyticDao_Impl(this);
                    }
                    return _analyticDao;
                } finally {
                    AppMethodBeat.o(12109);
                }
            }
        }
    }
}
