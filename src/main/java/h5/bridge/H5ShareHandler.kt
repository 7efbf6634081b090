package h5.bridge

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.RenbeTorContext

/**
 * Emoji panel of the page: open it, feed it the users, and close it with the page.
 */
interface H5ShareHandler {
    fun initialize()
    fun release()
    fun onPageClose(context: RenbeTorContext?)
    fun queryMaxCount(callback: Function1<Int, Unit>)
    fun onEvent(context: RenbeTorContext?, data: JSONObject?)
    /**
     * The callback receives the emoji id, game id and room id.
     */
    fun openEmojiDialog(context: RenbeTorContext?, data: JSONObject?, callback: Function3<String?, String?, String?, Unit>)
    fun updateUsers(context: RenbeTorContext?, data: JSONObject?)
}
