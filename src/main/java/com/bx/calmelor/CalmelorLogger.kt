/*
 * Routes Calmelor's own log lines through a replaceable Logger, prefixing each with
 * "Calmelor-<tag>-<level>: ". The default Logger writes to Logcat and keeps each entry in an
 * in-memory list that getLogList hands out. A Logger installed through setLogger replaces the
 * default, so its lines do not reach that list.
 */
package com.bx.calmelor

import android.util.Log

object CalmelorLogger {
    const val TAG = "CalmelorLog"
    private var logger: CalmelorMonitor.Logger? = object : CalmelorMonitor.Logger {
        override fun log(message: String, throwable: Throwable?) {
            if (throwable != null) {
                //发现异常立即打印log，不需要外部干预，内部埋点实时打印即可
                Log.e(TAG, message, throwable)
            } else {
                Log.i(TAG, message)
            }
            logs.add(CalmelorMonitor.LogData(message, throwable))
        }
    }
    private val logs = ArrayList<CalmelorMonitor.LogData>()

    fun setLogger(logger: CalmelorMonitor.Logger) {
        this.logger = logger
    }

    fun getLogList(): ArrayList<CalmelorMonitor.LogData> {
        // Returns the live list rather than a copy, so callers see later entries and any change
        // they make alters the stored log.
        return logs
    }

    /**
     * Log in CalmelorLogger-Error
     * @param tag
     * @param msg
     */
    @JvmStatic
    @JvmOverloads
    fun logError(tag: String, msg: String, e: Throwable? = null) {
        // Reading the field once means the null check and the call use the same Logger, even if
        // setLogger runs in between.
        val logService: CalmelorMonitor.Logger? = logger
        if (logService != null) {
            // For tag "Net" and msg "timeout", the Logger receives "Calmelor-Net-e: timeout" along
            // with e.
            logService.log("Calmelor-$tag-e: $msg", e)
        } else {
            Log.e(tag, msg)
        }
    }

    /**
     * Log in CalmelorLogger-d
     * @param tag
     * @param msg
     */
    fun logDebug(tag: String, msg: String) {
        val logService: CalmelorMonitor.Logger? = logger
        if (logService != null) {
            logService.log("Calmelor-$tag-d: $msg", null)
        } else {
            Log.d(tag, msg)
        }
    }

    /**
     * Log in CalmelorLogger-i
     * @param tag
     * @param msg
     */
    fun logInfo(tag: String, msg: String) {
        val logService: CalmelorMonitor.Logger? = logger
        if (logService != null) {
            logService.log("Calmelor-$tag-i: $msg", null)
        } else {
            Log.i(tag, msg)
        }
    }
}
