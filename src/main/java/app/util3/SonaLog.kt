/*
 * Logs at error level under the "SonaRoom" tag, but only while enabled. The enabled flag starts
 * from the debug-mode flag, read once at first use, and may be changed later.
 */
package app.util3

import android.util.Log
import com.velvatra.debugservice.DebugService
import kotlin.jvm.JvmStatic

object SonaLog {
    var enabled: Boolean

    @JvmStatic
    fun log(msg: String?) {
        if (enabled) {
            Log.e("SonaRoom", msg)
        }
    }

    @JvmStatic
    fun log(msg: String?, error: Throwable?) {
        if (enabled) {
            Log.e("SonaRoom", msg, error)
        }
    }

    init {
        enabled = DebugService.getInstance().isDebugMode
    }
}
