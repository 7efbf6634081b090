/*
 * Declares the Room queries over MonitorData. Typed reads and counts filter on eventType 'log' or
 * 'apm', and every ordered read returns rows by ascending id, so the oldest inserted rows come
 * first.
 */
package com.bx.calmelor.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface MonitorDataDao {

    @get:Query("SELECT * FROM MonitorData")
    val allEvents: List<MonitorData>

    /**
     * Ascending id with LIMIT returns up to count rows, lowest id first.
     */
    @Query("SELECT * FROM MonitorData WHERE eventType = 'log' ORDER BY id ASC LIMIT :count")
    fun getLatestLogEvents(count: Int): List<MonitorData>

    @Insert
    fun insertAll(data: List<MonitorData>?)

    @Insert
    fun insert(vararg data: MonitorData)

    @get:Query("SELECT * FROM MonitorData WHERE eventType = 'apm' ORDER BY id ASC")
    val apmEvents: List<MonitorData>

    @Query("SELECT * FROM MonitorData WHERE eventType = 'apm' ORDER BY id ASC LIMIT :count")
    fun getLatestApmEvents(count: Int): List<MonitorData>

    @Delete
    fun deleteEvents(data: List<MonitorData>?)

    @get:Query("SELECT * FROM MonitorData WHERE eventType = 'log' ORDER BY id ASC")
    val logEvents: List<MonitorData>

    @get:Query("SELECT Count(*) FROM MonitorData")
    val totalCount: Int

    @get:Query("SELECT Count(*) FROM MonitorData WHERE eventType = 'apm'")
    val apmCount: Int

    @get:Query("SELECT Count(*) FROM MonitorData WHERE eventType = 'log'")
    val logCount: Int

    @Query("DELETE FROM monitordata")
    fun clearAll()

    /**
     * Removes rows whose millisecond timestamp is more than 604800 seconds before now. NULL
     * timestamps fail the comparison and are kept.
     */
    @Query("DELETE FROM MonitorData WHERE timestamp < (round(strftime('%s', 'now') * 1000) - (604800 * 1000))")
    fun deleteExpired()

    /**
     * VACUUM rebuilds the file to reclaim space freed by deletes, and SQLite rejects it inside a
     * transaction.
     */
    @Query("VACUUM")
    fun optimize()
}
