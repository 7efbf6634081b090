/*
 * Wraps android.util.Log so that every level except debugAlways stays silent unless the
 * environment reports a debug build, and a null tag or message drops the call.
 */
package app.diagnostic

import android.util.Log
import com.velvatra.environment.EnvironmentService

/**
 * Log工具封装，除debugAlways外，在非调试条件下不会输出任何日志
 */
object DiagnosticLogger {
    /**
     * Read once when the object first loads, so a later change to the debug flag is not seen.
     */
    private val ENABLED = EnvironmentService.getInstance().isDebug

    fun debug(tag: String?, message: String?) {
        if (ENABLED && tag != null && message != null) Log.d(tag, message)
    }

    /**
     * startTime must come from System.nanoTime; the elapsed nanoseconds are cut to whole
     * milliseconds and appended directly after the message, e.g. 2,500,000 ns gives 2.
     */
    fun infoTimed(tag: String?, message: String?, startTime: Long) {
        if (ENABLED && tag != null && message != null) Log.i(
            tag,
            Thread.currentThread().id.toString() + " - " + message + (System.nanoTime() - startTime) / (1000L * 1000L)
        )
    }

    fun error(tag: String?, message: String?) {
        if (ENABLED && tag != null && message != null) Log.e(tag, message)
    }

    fun info(tag: String?, message: String?) {
        if (ENABLED && tag != null && message != null) Log.i(tag, message)
    }

    fun verbose(tag: String?, message: String?) {
        if (ENABLED && tag != null && message != null) Log.v(tag, message)
    }

    fun warn(tag: String?, message: String?) {
        if (ENABLED && tag != null && message != null) Log.w(tag, message)
    }

    fun debugAlways(tag: String?, message: String?) {
        if (tag != null && message != null) Log.d(tag, message)
    }
}
