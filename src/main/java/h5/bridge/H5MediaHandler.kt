package h5.bridge

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.RenbeTorContext

/**
 * Playback control for the page; the context-free methods act on the current player.
 */
interface H5MediaHandler {
    fun release()

    fun prepare(context: RenbeTorContext)

    fun play(context: RenbeTorContext, arguments: JSONObject)

    /**
     * The callback receives a string, two integers and a list of strings.
     */
    fun playWithCallback(context: RenbeTorContext, arguments: JSONObject, params: (String, Int, Int, List<String>) -> Unit)

    /**
     * State changes are reported as integer codes.
     */
    fun setCallback(params: (Int) -> Unit)

    fun stop()

    fun pause(context: RenbeTorContext)

    fun seek(context: RenbeTorContext, arguments: JSONObject)

    fun resume(context: RenbeTorContext, arguments: JSONObject)
}
