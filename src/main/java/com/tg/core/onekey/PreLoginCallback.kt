/*
 * Adapts the SDK's pre-login result to a four-value lambda. On success it takes data.token from
 * the JSON message and passes the gyuid alongside it. On failure, or if parsing throws, it reports
 * false with the raw message in the last slot.
 */
package com.tg.core.onekey

import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.bratanix.GYResponse
import com.bratanix.BaseCallback

internal class PreLoginCallback(private val callback: (Boolean, String, String?, String?) -> Unit) : BaseCallback {

    override fun onSuccess(response: GYResponse) {
        AppMethodBeat.i(7532)
        val gyuid = response.getGyuid()
        try {
            val jsonObject = JSONObject.parseObject(response.getMsg())
            val data = jsonObject?.getJSONObject("data")
            val token = data?.getString("token")
            // A missing data object or token still reports true, with a null token.
            callback.invoke(true, response.getCode().toString(), token, gyuid)
        } catch (e: Exception) {
            callback.invoke(false, response.getCode().toString(), null, response.getMsg())
        }
        AppMethodBeat.o(7532)
    }

    override fun onFailure(response: GYResponse) {
        AppMethodBeat.i(7534)
        callback.invoke(false, response.getCode().toString(), null, response.getMsg())
        AppMethodBeat.o(7534)
    }
}
