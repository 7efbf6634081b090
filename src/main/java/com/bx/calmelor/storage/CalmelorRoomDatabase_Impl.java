package com.bx.calmelor.storage;

import androidx.room.l_2;

import java.util.HashMap;
import java.util.HashSet;

public final class CalmelorRoomDatabase_Impl extends CalmelorRoomDatabase {
    private volatile MonitorDataDao monitorDao;

    @Override
    protected bs.e_2 b(androidx.room.a_2 config) {
        // The version passed here is 2, and the hash at 83 must equal the one written at 31; a
        // schema change needs both updated together.
        final l_2 _openCallback = new l_2(config, new l_2.a_2(2) {
            @Override
            public void b(bs.c_2 db) {
                // Columns declared NOT NULL here (eventType, eventName, stepName, duration) must
                // stay in step with the expected column list in e() below.
                db.c("CREATE TABLE IF NOT EXISTS `MonitorData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventType` TEXT NOT NULL, `eventName` TEXT NOT NULL, `stepName` TEXT NOT NULL, `duration` REAL NOT NULL, `traceId` TEXT, `timestamp` INTEGER, `level` TEXT, `reason` TEXT, `content` TEXT, `ext` TEXT)");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema identity hash; INSERT OR REPLACE keeps it to a single
                // row no matter how often this runs.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"119fe8799f13ecd859349c4e8f74d4bc\")");
            }

            @Override
            public void a(bs.c_2 db) {
                // Drops only MonitorData, so every stored event is lost when this path runs.
                db.c("DROP TABLE IF EXISTS `MonitorData`");
            }

            @Override
            protected void d(bs.c_2 db) {
                // The list may be null, so it is checked before looping; entries are called in
                // list order.
                if (CalmelorRoomDatabase_Impl.this.d != null) {
                    for (int i = 0; i < CalmelorRoomDatabase_Impl.this.d.size(); i++) {
                        (CalmelorRoomDatabase_Impl.this.d.get(i)).a(db);
                    }
                }
            }

            @Override
            public void c(bs.c_2 db) {
                // The field is set before the call on 51 and the loop, so anything that runs there
                // sees this connection.
                CalmelorRoomDatabase_Impl.this.b = db;
                CalmelorRoomDatabase_Impl.this.a(db);
                if (CalmelorRoomDatabase_Impl.this.d != null) {
                    for (int i = 0; i < CalmelorRoomDatabase_Impl.this.d.size(); i++) {
                        (CalmelorRoomDatabase_Impl.this.d.get(i)).b(db);
                    }
                }
            }

            @Override
            protected void e(bs.c_2 db) {
                // The expected schema: name, type, NOT NULL flag and primary-key position. Only id
                // has position 1; all other columns have 0.
                HashMap<String, bq.h_2.a_2> _columnsMonitorData = new HashMap<String, bq.h_2.a_2>(11);
                _columnsMonitorData.put("id", new bq.h_2.a_2("id", "INTEGER", true, 1));
                _columnsMonitorData.put("eventType", new bq.h_2.a_2("eventType", "TEXT", true, 0));
                _columnsMonitorData.put("eventName", new bq.h_2.a_2("eventName", "TEXT", true, 0));
                _columnsMonitorData.put("stepName", new bq.h_2.a_2("stepName", "TEXT", true, 0));
                _columnsMonitorData.put("duration", new bq.h_2.a_2("duration", "REAL", true, 0));
                _columnsMonitorData.put("traceId", new bq.h_2.a_2("traceId", "TEXT", false, 0));
                _columnsMonitorData.put("timestamp", new bq.h_2.a_2("timestamp", "INTEGER", false, 0));
                _columnsMonitorData.put("level", new bq.h_2.a_2("level", "TEXT", false, 0));
                _columnsMonitorData.put("reason", new bq.h_2.a_2("reason", "TEXT", false, 0));
                _columnsMonitorData.put("content", new bq.h_2.a_2("content", "TEXT", false, 0));
                _columnsMonitorData.put("ext", new bq.h_2.a_2("ext", "TEXT", false, 0));
                // This table is expected to have no foreign keys and no indices; adding either to
                // the table needs matching entries here.
                final HashSet<bq.h_2.b_2> _foreignKeysMonitorData = new HashSet<bq.h_2.b_2>(0);
                final HashSet<bq.h_2.d_2> _indicesMonitorData = new HashSet<bq.h_2.d_2>(0);
                final bq.h_2 _infoMonitorData = new bq.h_2("MonitorData", _columnsMonitorData, _foreignKeysMonitorData, _indicesMonitorData);
                final bq.h_2 _existingMonitorData = bq.h_2.a(db, "MonitorData");
                // Any difference between the declared and the on-disk table throws instead of
                // running against a mismatched schema.
                if (!_infoMonitorData.equals(_existingMonitorData)) {
                    throw new IllegalStateException("Migration didn't properly handle MonitorData(com.bx.calmelor.storage.MonitorData).\n"
                            + " Expected:\n" + _infoMonitorData + "\n"
                            + " Found:\n" + _existingMonitorData);
                }
            }
        }, "119fe8799f13ecd859349c4e8f74d4bc", "4e69ec9993b51812091d7f90b31d1050");
        // The helper is built from the config's values plus the open callback above, so the checks
        // in that callback run through it.
        final bs.e_2.b_2 _sqHelperBuilder = bs.e_2.b_2.a(config.b)
                .a(config.c)
                .a(_openCallback)
                .a();
        return (config.a).a(_sqHelperBuilder);
    }

    @Override
    protected androidx.room.g_2 e() {
        // Only MonitorData is named here; a new table needs to be listed too.
        return new androidx.room.g_2(this, "MonitorData");
    }

    /**
     * Removes every row, then runs a checkpoint and possibly VACUUM so the file can shrink on
     * disk.
     */
    @Override
    public void f() {
        super.i();
        final bs.c_2 _db = super.d().b();
        try {
            // o() runs only after the DELETE succeeds; l() is in finally, so it runs even when the
            // DELETE throws.
            super.k();
            _db.c("DELETE FROM `MonitorData`");
            super.o();
        } finally {
            super.l();
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when e() returns false.
            if (!_db.e()) {
                _db.c("VACUUM");
            }
        }
    }

    @Override
    public MonitorDataDao getMonitorDao() {
        // Double-checked creation: the field is volatile, so the fast path sees a fully built DAO,
        // and the lock makes sure only one instance is created.
        if (monitorDao != null) {
            return monitorDao;
        } else {
            synchronized(this) {
                if(monitorDao == null) {
                    monitorDao = new MonitorDaoImpl(this);
                }
                return monitorDao;
            }
        }
    }
}
