/*
 * Forwards tagged log lines both to the network monitor's listener and to Logan.
 */
package mercury.log

import com.dianping.logan.Logan
import app.network.NetworkMonitor

/**
 * Logger for Mercury network logging.
 */
object MercuryLogger {

    fun log(instance: Any, level: Int, log: String) {
        // The identity hash tags lines per instance, for example "Mercury@12345: ...". The
        // listener runs before Logan, so it still receives the line if Logan throws.
        val id = System.identityHashCode(instance)
        NetworkMonitor.logListener?.invoke(level, "Mercury@$id: $log")
        try {
            Logan.w("Mercury@$id: $log", 7)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }
}
