/*
 * Handles two logging actions from Cocos. One sends tracking data to TrackerApi, and the other
 * writes a text line to Logan. Both branches answer the event with code 0, a null message and an
 * empty JSON object. toStringMap flattens the tracking payload to string pairs before it is handed
 * over.
 */
package app.game.bridge

import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.EventKeys
import app.tracking.TrackerApi
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.game.CocosEvent

class LogEventHandler : BaseCocosEventHandler() {
    @Override
    override fun handleEvent(bridgeContext: FragmentActivity, cocosEvent: CocosEvent) {
        AppMethodBeat.i(16798);
        val actionName = cocosEvent.action
        var data: ResponseData? = null
        if (actionName != null) {
            when (actionName) {
                TRACK_EVENT_ACTION -> {
                    val params = cocosEvent.params
                    // Only uploadMode 1 turns the boolean flag on; 0, 2 or a missing key all give
                    // false.
                    val uploadMode = params.getIntValue("uploadMode")
                    val dataObject = params.getJSONObject("data")
                    // Catching both Exception and Error means a tracker failure is swallowed, and
                    // the finally block still sends the reply either way.
                    try {
                        TrackerApi.sendEvent(toStringMap(dataObject), uploadMode == 1)
                    } catch (e: Exception) {
                        //上报异常时忽略，仍然回复
                    } catch (e: Error) {
                        //上报异常时忽略，仍然回复
                    } finally {
                        data = ResponseData(0, null, JSONObject())
                        RalvoZaContext.getInstance().replyData(cocosEvent, data)
                    }

                }

                LOGAN_ACTION -> {
                    val params = cocosEvent.params
                    // A missing "type" gives flag 0 through getIntValue.
                    val flag = params.getIntValue("type")
                    Logan.w(params.getString("log"), flag)
                    data = ResponseData(0, null, JSONObject())
                    RalvoZaContext.getInstance().replyData(cocosEvent, data)
                }
            }
        }
    AppMethodBeat.o(16798); }

    @Override
    override fun registerEvents(h5EventFilter: EventKeys) {
        AppMethodBeat.i(16799);
        h5EventFilter.addKey(TRACK_EVENT_ACTION);
        h5EventFilter.addKey(LOGAN_ACTION);
    AppMethodBeat.o(16799); }


    companion object {
        const val TRACK_EVENT_ACTION = "log_trackEvent"
        const val LOGAN_ACTION = "log_logan"

        init {
            AppMethodBeat.i(16801);
        AppMethodBeat.o(16801); }

        /**
         * A null object yields an empty map. Only entries whose value is a String are kept, so
         * {"a":"x","b":1,"c":{}} becomes {"a":"x"}.
         */
        private fun toStringMap(dataObject: JSONObject?): Map<String, String> {
            AppMethodBeat.i(16800);

            var map = hashMapOf<String, String>()
            if (dataObject == null) {
                AppMethodBeat.o(16800);
                return map
            }
            // innerMap is the JSONObject's backing map, so this visits every top-level key.
            val keys = dataObject.innerMap.keys
            for (key in keys) {
                if (dataObject[key] is String) {
                    val value = dataObject.getString(key)
                    map.put(key, value)
                }
            }
        AppMethodBeat.o(16800);  return map
        }
    }
}
