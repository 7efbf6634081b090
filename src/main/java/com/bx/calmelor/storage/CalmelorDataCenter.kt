/*
 * A single enum instance holds the in-memory buffer of MonitorData rows and queues upload tasks
 * onto one dedicated executor thread.
 */
package com.bx.calmelor.storage

import java.util.LinkedList
import java.util.concurrent.FutureTask

enum class CalmelorDataCenter {
    INSTANCE;

    internal val monitorDataList = LinkedList<MonitorData>()
    private val singleThreadExecutor = SingleThreadExecutor(CalmelorThreadFactory())

    internal fun addTask(runnable: DataUploadRunnable) {
        // Wrapping the runnable in a FutureTask makes any exception it throws end up in the task
        // instead of the thread's handler.
        singleThreadExecutor.execute(FutureTask<Any>(runnable, null))
    }

}
