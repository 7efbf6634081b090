/*
 * Runs on the single upload thread and moves monitoring events from memory into the Room table and
 * on to the uploader. Each run buffers one event, then flushes the buffer to the database when
 * forced or once it grows past half the sample interval. After a flush, a type is uploaded when
 * its stored row count exceeds the sample interval, or both types are uploaded when flushAll is
 * set. Uploaded rows are deleted only when the upload succeeds.
 */
package com.bx.calmelor.storage

import android.os.Process
import com.bx.calmelor.LocalMonitorEvent
import com.bx.calmelor.MonitorSubType
import com.bx.calmelor.CalmelorLogger
import com.bx.calmelor.CalmelorMonitor
import com.velvatra.environment.EnvironmentService
import upload.UploadManager
import com.calmelor.upload.MonitorUploader

internal class DataUploadRunnable(
        private val event: LocalMonitorEvent?,
        private val flushAll: Boolean = false,
        private val forceFlush: Boolean = false
) : Runnable {

    override fun run() {
        // Lowers this thread's priority on every run so storage and upload work yields to
        // foreground threads.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        event?.let {
            // START steps are never stored; only other subtypes become rows.
            if (it.step.subType != MonitorSubType.START ) {
                // Rows are kept by upload type: log records carry a level, timed (APM) records don't.
                val data = MonitorData(eventType = if (it.step.level.isNullOrEmpty()) MonitorUploader.APM_TYPE else MonitorUploader.LOG_TYPE, eventName = it.typeName, stepName = it.step.subTypeName,
                        duration = it.step.timeInterval.toDouble(), traceId = CalmelorMonitor.userId, timestamp = it.step.timestamp,
                        level = it.step.level, reason = it.step.reason, content = it.step.content, ext = it.step.ext)
                CalmelorDataCenter.INSTANCE.monitorDataList.add(data)
            }
        }
        // With a sample interval of 100, the 51st buffered event (size 51 > 50) triggers a flush.
        // flushAll or forceFlush flush even an empty buffer.
        if (flushAll || forceFlush || CalmelorDataCenter.INSTANCE.monitorDataList.size > CalmelorMonitor.getSampleInterval() / 2) {
            flushToDatabase()
        }
    }

    private fun flushToDatabase() {
        // Runs before the insert, so rows from a previous app version are dropped while the newly
        // buffered events are kept.
        checkAppVersion()
        CalmelorRoomDatabase.database.monitorDao.insertAll(CalmelorDataCenter.INSTANCE.monitorDataList)
        // Cleared only after insertAll returns, so if the insert throws, the events stay buffered
        // for the next flush.
        CalmelorDataCenter.INSTANCE.monitorDataList.clear()
        if (flushAll) {
            uploadData("log")
            uploadData("apm")
        } else {
            // Counts are read after the insert, so they include the rows just written.
            if (CalmelorRoomDatabase.database.monitorDao.apmCount > CalmelorMonitor.getSampleInterval()) {
                uploadData("apm")
            }
            if (CalmelorRoomDatabase.database.monitorDao.logCount > CalmelorMonitor.getSampleInterval()) {
                uploadData("log")
            }
        }
    }

    private fun checkAppVersion() {
        val lastAppVersion = CalmelorMonitor.storage.get(APP_VERSION_KEY_NAME, "")
        val appVersion = EnvironmentService.getInstance().versionName
        // Any mismatch wipes every stored row, uploaded or not, before the new version is saved.
        if (lastAppVersion != appVersion) {
            CalmelorRoomDatabase.database.monitorDao.clearAll()
            CalmelorMonitor.storage.put(APP_VERSION_KEY_NAME, appVersion)
        }
    }

    private fun uploadData(type: String, count: Int = 0, retry: Boolean = false) {
        // When uploading is disabled nothing is read or deleted, so rows stay in the table.
        if (UploadManager.instance.isDisabled) {
            CalmelorLogger.logError(DataUploadRunnable.tag, "Soraka后台配置无需上报数据，上传数据行为取消！！！")
            return
        }
        val uploader = UploadManager.instance.uploader
        val monitorDataList = loadMonitorData(type, count, retry)
        monitorDataList?.let { it ->
            if (it.isNotEmpty()) {
                // Upload and delete use the same list, so only the rows that were sent are
                // removed, matched by their id primary key.
                val success = UploadManager.instance.uploader.upload(it, type)
                if (success) {
                    CalmelorRoomDatabase.database.monitorDao.deleteEvents(it)
                }
                // With retry set, it calls itself after each non-empty batch and keeps draining
                // until a load returns empty or null.
                if (retry) {
                    uploadData(type, count, retry)
                }
            }
        }
                ?: return
    }

    /**
     * A count of 0 loads every row of the type; a positive count loads at most that many, lowest
     * id first. An unknown type returns null.
     */
    private fun loadMonitorData(type: String, count: Int = 0, retry: Boolean): List<MonitorData>? {
        var data: List<MonitorData>? = null
        try {
            if (count == 0) {
                if (type == "log") {
                    data = CalmelorRoomDatabase.database.monitorDao.logEvents
                } else if (type == "apm") {
                    data = CalmelorRoomDatabase.database.monitorDao.apmEvents
                }
            } else {
                if (type == "log") {
                    data = CalmelorRoomDatabase.database.monitorDao.getLatestLogEvents(count)
                } else if (type == "apm") {
                    data = CalmelorRoomDatabase.database.monitorDao.getLatestApmEvents(count)
                }
            }
        } catch (exception: android.database.SQLException) {
            CalmelorLogger.logError("Calmelor-DataCenter", "getData error", exception);
            // The first read error switches to single-row reads through uploadData with retry. If
            // a single-row read also fails during that retry, the whole table is cleared.
            if (retry && count == 1) {
                val dao = CalmelorRoomDatabase.database.monitorDao
                dao.clearAll()
            } else {
                uploadData(type, 1, true)
            }
        }


        // Null after a failed query, which makes the caller skip upload and deletion.
        return data
    }

    companion object {

        const val APP_VERSION_KEY_NAME = "APP_VERSION_KEY"

        private val TAG = DataUploadRunnable::class.java.simpleName

        val tag: String
            get() = TAG
    }
}
