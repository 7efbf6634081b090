/*
 * Writes a message to the Android log only when the debug service reported debug mode when this
 * logger was created; its accepts check claims levels with bit 1 set.
 */
package sona.report

import android.util.Log
import com.velvatra.debugservice.DebugService

class AndroidLogger : BaseLogger() {

  /**
   * Read once in init, so later changes to the service's debug mode are not seen unless this field
   * is set again.
   */
  var debugEnabled: Boolean

  init {
    var service: DebugService = DebugService.getInstance()
    debugEnabled = service.isDebugMode
  }

  override fun accepts(level: Int): Boolean {
    return (level and 1) != 0
  }

  override fun log(level: Int, msg: String) {
    if (debugEnabled) {
      // Writes at error priority for every message; the level argument is not used.
      Log.e("SonaReport", msg)
    }
  }
}
