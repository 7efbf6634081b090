/*
 * Builds a JSON analysis record for a room event and writes it to Logan, also echoing it to Logcat
 * in debug mode.
 */
package cylara.code

import android.util.Log
import app.cylara.CylaRaConfig
import com.dianping.logan.Logan

/**
 * json格式的分析日志
 */
object JsonLogger {

    /**
     * streamId, skdCode and message are added only when set, so an skdCode of 0 never appears; any
     * Throwable is printed and swallowed, so reporting never throws to the caller.
     */
    @JvmStatic
    fun report(
        roomId: String?,
        code: Int,
        desc: String? = null,
        streamId: String? = null,
        skdCode: Int = 0
    ) {
        try {
            val json = com.alibaba.fastjson.JSONObject()
            json["CylaRaMark"] = "CylaRaMark"
            json["code"] = code
            json["roomId"] = roomId
            if (streamId != null) {
                json["streamId"] = streamId
            }
            if (skdCode != 0) {
                json["skdCode"] = skdCode
            }
            if (desc != null) {
                json["message"] = desc
            }
            Logan.w(json.toJSONString(), 3)
            if (CylaRaConfig.isDebugMode) {
                Log.e("CylaRa", json.toJSONString())
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
