/*
 * Builds the SQLite open helper for a Room database that holds a single MonitorData table at
 * schema version 2, and hands out one shared MonitorDataDao for it. The open helper's delegate
 * creates the table and the master identity row when the file is first created, and drops the
 * table when asked. On open it records the database, starts invalidation tracking and notifies
 * callbacks. After a migration it checks that the live table matches an expected column layout.
 * clearAllTables empties the table in a transaction and then checkpoints and vacuums the file, and
 * the DAO is created on the first request and shared by every later caller.
 */
package com.bx.calmelor.storage;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class CalmelorRoomDatabase_Impl extends CalmelorRoomDatabase {
    /**
     * Lazily created DAO. It is volatile so that a thread reading it outside the lock in
     * getMonitorDao sees a fully built instance published by another thread.
     */
    private volatile MonitorDataDao monitorDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // Delegate version 2 is the schema version. The first hash passed at the end must equal
        // the value inserted into room_master_table, because RoomOpenHelper compares the stored
        // value with it on open and fails on a mismatch.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Columns declared NOT NULL here (eventType, eventName, stepName, duration) must
                // stay in step with the expected column list in validateMigration() below.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MonitorData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventType` TEXT NOT NULL, `eventName` TEXT NOT NULL, `stepName` TEXT NOT NULL, `duration` REAL NOT NULL, `traceId` TEXT, `timestamp` INTEGER, `level` TEXT, `reason` TEXT, `content` TEXT, `ext` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps the master table at one row with this id, so recreating
                // the tables rewrites the stored hash instead of adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"119fe8799f13ecd859349c4e8f74d4bc\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only MonitorData; room_master_table and its stored hash are left in place.
                db.execSQL("DROP TABLE IF EXISTS `MonitorData`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Builder callbacks are optional, so a null list skips notification; when present
                // they are called in list order.
                if (CalmelorRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < CalmelorRoomDatabase_Impl.this.mCallbacks.size(); i++) {
                        (CalmelorRoomDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the invalidation tracker is initialised and before
                // any user callback runs.
                CalmelorRoomDatabase_Impl.this.mDatabase = db;
                CalmelorRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (CalmelorRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < CalmelorRoomDatabase_Impl.this.mCallbacks.size(); i++) {
                        (CalmelorRoomDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Each entry gives the column name, SQL type, NOT NULL flag and primary-key
                // position; only id has position 1, so it is the sole primary key.
                HashMap<String, TableInfo.Column> _columnsMonitorData = new HashMap<String, TableInfo.Column>(11);
                _columnsMonitorData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMonitorData.put("eventType", new TableInfo.Column("eventType", "TEXT", true, 0));
                _columnsMonitorData.put("eventName", new TableInfo.Column("eventName", "TEXT", true, 0));
                _columnsMonitorData.put("stepName", new TableInfo.Column("stepName", "TEXT", true, 0));
                _columnsMonitorData.put("duration", new TableInfo.Column("duration", "REAL", true, 0));
                _columnsMonitorData.put("traceId", new TableInfo.Column("traceId", "TEXT", false, 0));
                _columnsMonitorData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
                _columnsMonitorData.put("level", new TableInfo.Column("level", "TEXT", false, 0));
                _columnsMonitorData.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
                _columnsMonitorData.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsMonitorData.put("ext", new TableInfo.Column("ext", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMonitorData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMonitorData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMonitorData = new TableInfo("MonitorData", _columnsMonitorData, _foreignKeysMonitorData, _indicesMonitorData);
                // TableInfo.read inspects the live table. Any difference from the expected layout,
                // including foreign keys or indices the expected empty sets do not list, aborts
                // opening with both layouts in the message.
                final TableInfo _existingMonitorData = TableInfo.read(db, "MonitorData");
                if (!_infoMonitorData.equals(_existingMonitorData)) {
                    throw new IllegalStateException("Migration didn't properly handle MonitorData(com.bx.calmelor.storage.MonitorData).\n"
                            + " Expected:\n" + _infoMonitorData + "\n"
                            + " Found:\n" + _existingMonitorData);
                }
            }
        }, "119fe8799f13ecd859349c4e8f74d4bc", "4e69ec9993b51812091d7f90b31d1050");
        // The helper gets the database file name and the RoomOpenHelper callback, so create,
        // upgrade and open events all pass through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqHelperBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return (config.sqliteOpenHelperFactory).create(_sqHelperBuilder);
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // Only MonitorData is tracked, so observers are told about writes to that table alone.
        return new androidx.room.InvalidationTracker(this, "MonitorData");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // setTransactionSuccessful() runs only after the DELETE succeeds; endTransaction() is in finally, so it runs even when the
            // DELETE throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `MonitorData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs a full WAL checkpoint so pages changed by the DELETE are copied back into the
            // main file before VACUUM. The cursor is closed at once because only the side effect
            // is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when inTransaction() returns false.
            if (!_db.inTransaction()) {
                // VACUUM rebuilds the file to return freed pages. SQLite refuses it inside an open
                // transaction, for example when the caller already holds an outer one.
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MonitorDataDao getMonitorDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists. The second
        // null check inside the lock stops two threads that both saw null from creating two
        // instances.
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
