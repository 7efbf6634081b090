package h5.bridge

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.RenbeTorContext

/**
 * Gift panel and gift playback for the page, with the page lifecycle.
 */
interface H5MediaHandler {
    fun getCount(callback: (Int) -> Unit)
    fun initialize()
    fun release()
    fun onPageDestroy(renbeTorContext: RenbeTorContext?)
    fun onPageHide(renbeTorContext: RenbeTorContext?)
    fun updateUserList(renbeTorContext: RenbeTorContext?, param: JSONObject?)
    /**
     * The callback receives the gift id, gift type, amount and the receivers.
     */
    fun showGiftPanel(renbeTorContext: RenbeTorContext?, param: JSONObject?, callback: (String, Int, Int, MutableList<String>) -> Unit)
    fun playGiftAnimation(renbeTorContext: RenbeTorContext?, param: JSONObject?)
    fun handleBalanceResult(renbeTorContext: RenbeTorContext?, param: JSONObject?)
}
