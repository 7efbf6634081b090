/*
 * Creates threads for the upload executor. Each thread joins the creating thread's group, is
 * non-daemon with normal priority, and shares one name. Uncaught errors are reported through the
 * logger.
 */
package com.bx.calmelor.storage

import com.bx.calmelor.CalmelorLogger
import java.util.concurrent.ThreadFactory

internal class CalmelorThreadFactory() : ThreadFactory {
    private val threadGroup: ThreadGroup

    init {
        // Captured once at construction, so every thread joins the group of whichever thread built
        // the factory.
        threadGroup = Thread.currentThread().threadGroup
    }

    override fun newThread(r: Runnable?): Thread {
        // A stack size of 0 leaves the platform default.
        val thread = Thread(threadGroup, r, THREAD_NAME, 0)
        if (thread.isDaemon) {
            thread.isDaemon = false
        }
        if (thread.priority != Thread.NORM_PRIORITY) {
            thread.priority = Thread.NORM_PRIORITY
        }
        thread.uncaughtExceptionHandler = UNCAUGHT_EXCEPTION_HANDLER
        return thread
    }

    object UNCAUGHT_EXCEPTION_HANDLER : Thread.UncaughtExceptionHandler {
        /**
         * If either the thread or the error is null, the handler does nothing.
         */
        override fun uncaughtException(t: Thread?, e: Throwable?) {
            if (t != null && e != null) {
                CalmelorLogger.logError(
                        "Calmelor",
                        "Calmelor Thread:[" + t.name + "] exception" + ":[" + e.message + "]"
                )
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val THREAD_NAME = "Calmelor DefaultThreadFactory"
    }
}
