/*
 * Holds the single Room database for the analytics cache, built lazily on first use from the
 * application context. An upgrade from version 1 replaces the old table with an empty
 * ypp_analytictable. Other version changes that have no migration fall back to dropping and
 * recreating the tables.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.Room;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public abstract class AnalyticDataBase extends RoomDatabase {

    private static final String DATABASE_NAME = "yppanalytic.db";
    private static AnalyticDataBase instance;

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            AppMethodBeat.i(12040);
            try {
                // Old rows are discarded rather than copied. An error here is only logged, and
                // Room's schema check after the migration then decides whether opening succeeds.
                database.execSQL("DROP TABLE yppanalytic_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER NOT NULL, `jsonData` TEXT, `createTime` TEXT, PRIMARY KEY(`num`))");
            } catch (Exception e) {
                Log.d("AnalyticDatabase 1_2", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(12040);
        }
    };


    /**
     * synchronized keeps concurrent first calls from building two databases.
     */
    public static synchronized AnalyticDataBase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(EnvironmentService.getInstance().getContext(), AnalyticDataBase.class,
                    DATABASE_NAME).addMigrations(MIGRATION_1_2).fallbackToDestructiveMigration().build();
        }
        return instance;
    }

    /**
     * 统计数据操作类
     */
    public abstract AnalyticDao analyticDao();

}
