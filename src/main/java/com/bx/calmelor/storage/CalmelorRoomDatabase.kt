/*
 * Defines the Room database that holds MonitorData rows, with ext maps stored through
 * JsonMapConverter, and exposes one lazily built instance. The schema is at version 2, and opening
 * a version-1 file runs MIGRATION_1_2 to add the columns introduced since. Callers reach all
 * queries through database.monitorDao.
 */
package com.bx.calmelor.storage

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.bx.calmelor.CalmelorLogger
import com.bx.calmelor.CalmelorMonitor

@Database(entities = [(MonitorData::class)], version = 2, exportSchema = false)
@TypeConverters(JsonMapConverter::class)
abstract class CalmelorRoomDatabase : RoomDatabase() {

    abstract val monitorDao: MonitorDataDao

    /**
     * Runs both count queries, so like any Room query on this builder it must be called off the
     * main thread.
     */
    fun logCounts() {
        CalmelorLogger.logError("Count", "APM Count:${monitorDao.apmCount} Log Count:${monitorDao.logCount}")
    }

    companion object {

        private const val DATABASE_NAME = "CalmelorDataDB"

        private var instance: CalmelorRoomDatabase? = null

        /**
         * Adds traceId, timestamp, level, reason, content and ext as nullable columns, so existing
         * version-1 rows get NULL in each.
         */
        private val MIGRATION_1_2 = object : androidx.room.migration.Migration(1, 2) {
            override fun migrate(database: androidx.sqlite.db.SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN traceId TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN timestamp INTEGER")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN level TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN reason TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN content TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN ext TEXT")
            }
        }

        /**
         * Builds the database on first access and returns the same instance afterwards.
         */
        val database: CalmelorRoomDatabase
            get() {
                if (instance == null) {
                    instance = Room.databaseBuilder(CalmelorMonitor.applicationContext, CalmelorRoomDatabase::class.java, DATABASE_NAME).addMigrations(MIGRATION_1_2).build() as CalmelorRoomDatabase?
                }
                return instance!!
            }
    }
}
