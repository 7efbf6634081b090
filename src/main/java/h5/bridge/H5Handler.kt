package h5.bridge

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.RenbeTorContext

/**
 * Bridge contract for events; results come back through callbacks, not return values.
 */
interface H5Handler {
    fun getRegisteredEvents(): JSONArray

    /**
     * The callback receives the payload; implementations decide whether and how often to call it.
     */
    fun handleEvent(context: RenbeTorContext, event: String, params: (JSONObject) -> Unit)

    fun onEvent(event: String, params: (JSONObject) -> Unit)

    fun clear()

    fun reset()
}
