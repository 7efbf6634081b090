package com.velvatra.yppanalytic.sdk.cache.room;

import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.j_2;

import bo.a_2;

import app.db.c_2;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public abstract class AnalyticDataBase extends RoomDatabase {

    private static final String DATABASE_NAME = "yppanalytic.db";
    private static AnalyticDataBase instance;

    /**
     * Moving to version 2 drops the old table and its rows without copying them. A failure is only
     * logged, so the open continues with whatever schema is left.
     */
    public static final a_2 MIGRATION_1_2 = new a_2(1, 2) {
        @Override
        public void a(c_2 database) {
            AppMethodBeat.i(12040);
            try {
                database.c("DROP TABLE yppanalytic_table");
                database.c("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER NOT NULL, `jsonData` TEXT, `createTime` TEXT, PRIMARY KEY(`num`))");
            } catch (Exception e) {
                Log.d("AnalyticDatabase 1_2", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(12040);
        }
    };


    /**
     * This is a lazy process-wide singleton. Synchronization makes sure only one database object
     * is built, even when the first calls come from several threads.
     */
    public static synchronized AnalyticDataBase getInstance() {
        if (instance == null) {
            instance = j_2.a(EnvironmentService.getInstance().getContext(), AnalyticDataBase.class,
                    DATABASE_NAME).a(MIGRATION_1_2).c().e();
        }
        return instance;
    }

    /**
     * 统计数据操作类
     */
    public abstract AnalyticDao analyticDao();

}
