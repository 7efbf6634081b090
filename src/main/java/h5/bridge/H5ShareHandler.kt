package h5.bridge

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.RenbeTorContext

/**
 * Covers dialog-driven, silent and result-reporting shares.
 */
interface H5ShareHandler {
    fun openShareDialog(context: RenbeTorContext)

    fun share(context: RenbeTorContext, arguments: JSONObject)

    /**
     * The callback receives three strings describing the outcome.
     */
    fun shareWithResult(context: RenbeTorContext, arguments: JSONObject, params: (String, String, String) -> Unit)

    fun dismiss()

    /**
     * Status is reported as an integer code through this callback.
     */
    fun setShareCallback(params: (Int) -> Unit)

    fun cancel()

    fun shareSilently(context: RenbeTorContext, arguments: JSONObject)
}
