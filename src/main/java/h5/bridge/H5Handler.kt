/*
 * Social-account binding for the page: list the bindings, bind or unbind a platform with a JSON
 * result, plus initialize and release.
 */
package h5.bridge

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.RenbeTorContext

interface H5Handler {
    fun getSocialBindList(): Any?

    fun bindSocial(context: RenbeTorContext, platform: String, params: (JSONObject) -> Unit)

    fun unbindSocial(platform: String, params: (JSONObject) -> Unit)

    fun release()

    fun initialize()
}
