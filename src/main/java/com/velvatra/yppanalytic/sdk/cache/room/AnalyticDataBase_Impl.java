/*
 * Supplies the concrete Room database: how to create, drop and verify the analytics table, how to
 * open it and how to hand out its DAO. RoomOpenHelper calls the delegate as the file opens. A new
 * file gets createAllTables and onCreate, an upgrade runs the migrations and then
 * validateMigration, and every open calls onOpen. The identity string written into
 * room_master_table is the same one passed to RoomOpenHelper, which compares the two to detect a
 * schema mismatch.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.HashSet;

public final class AnalyticDataBase_Impl extends AnalyticDataBase {
    /**
     * volatile, so a DAO published under the lock in analyticDao is seen fully built by threads
     * that skip the lock.
     */
    private volatile AnalyticDao _analyticDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        AppMethodBeat.i(12105);
        // 2 is the schema version; opening a version-1 file triggers MIGRATION_1_2.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(12079);
                // A fresh install creates `num` as AUTOINCREMENT. The 1→2 migration creates it as
                // a plain INTEGER primary key, but both give the same columns to the check in validateMigration().
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jsonData` TEXT, `createTime` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5475d0673e364600d1db03ca8b19f723\")");
                AppMethodBeat.o(12079);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(12081);
                // Used when the destructive fallback rebuilds the schema. room_master_table is
                // left for createAllTables to rewrite.
                _db.execSQL("DROP TABLE IF EXISTS `ypp_analytictable`");
                AppMethodBeat.o(12081);
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(12082);
                // The callbacks list is checked because it can be null when none were registered.
                if (AnalyticDataBase_Impl.this.mCallbacks != null) {
                    int _size = AnalyticDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AnalyticDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
                AppMethodBeat.o(12082);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(12083);
                // The database handle and invalidation tracker are set before the registered
                // callbacks run, so those callbacks can already use them.
                AnalyticDataBase_Impl.this.mDatabase = _db;
                AnalyticDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (AnalyticDataBase_Impl.this.mCallbacks != null) {
                    int _size = AnalyticDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AnalyticDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
                AppMethodBeat.o(12083);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(12085);
                final HashMap<String, TableInfo.Column> _columnsAnalyticRoomBean = new HashMap<String, TableInfo.Column>(3);
                // Expected shape: num is INTEGER, not null and the first primary-key column, while
                // the other two columns are nullable TEXT outside the key.
                _columnsAnalyticRoomBean.put("num", new TableInfo.Column("num", "INTEGER", true, 1));
                _columnsAnalyticRoomBean.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0));
                _columnsAnalyticRoomBean.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAnalyticRoomBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAnalyticRoomBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAnalyticRoomBean = new TableInfo("ypp_analytictable", _columnsAnalyticRoomBean, _foreignKeysAnalyticRoomBean, _indicesAnalyticRoomBean);
                // Reads the table as it exists on disk, so a missing table or one with other
                // columns fails the equals check.
                final TableInfo _existingAnalyticRoomBean = TableInfo.read(_db, "ypp_analytictable");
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
        // The helper comes from the configuration's factory, with the database name and the
        // callback above.
        final SupportSQLiteOpenHelper.Configuration _sqCfgBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqCfgBuilder);
        AppMethodBeat.o(12105);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        AppMethodBeat.i(12107);
        // Only ypp_analytictable is watched for changes.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, "ypp_analytictable");
        AppMethodBeat.o(12107);
        return invalidationTracker;
    }

    @Override
    public void clearAllTables() {
        AppMethodBeat.i(12108);
        // Fails fast when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ypp_analytictable`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete commits, a full WAL checkpoint folds it into the main file. VACUUM
            // runs only outside a transaction, since SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
            AppMethodBeat.o(12108);
        }
    }

    @Override
    public AnalyticDao analyticDao() {
        AppMethodBeat.i(12109);
        // Takes the fast path without locking once the DAO exists. Otherwise the check repeats
        // under the lock, so only one AnalyticDao_Impl is created.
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
