/*
 * Adds a mask key to JSON log messages and writes them to Logan for levels with bit 2 set.
 */
package sona.report

import com.dianping.logan.Logan
import org.json.JSONObject

class LoganLogger : BaseLogger() {

  override fun accepts(level: Int): Boolean {
    return (level and 2) != 0
  }

  override fun log(level: Int, msg: String) {
    // The message must be JSON object text, or JSONObject throws here.
    val json = JSONObject(msg)
    json.put("mask", "SonaRoom")
    Logan.w(json.toString(), 3)
  }
}
