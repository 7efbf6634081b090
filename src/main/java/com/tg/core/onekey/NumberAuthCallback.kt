/*
 * Adapts the SDK's auth result to a six-value lambda. Success and failure both go through
 * notifyResult, which reads the response message as JSON to get the phone number, operator type
 * and client type, and passes the raw code and message along with them.
 */
package com.tg.core.onekey

import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.bratanix.GYResponse
import com.bratanix.BaseCallback
import app.log.Logger

internal class NumberAuthCallback(private val callback: (Boolean, String, String?, String, String, Int) -> Unit) : BaseCallback {

    override fun onSuccess(gyResponse: GYResponse) {
        AppMethodBeat.i(7536)
        notifyResult(true, gyResponse)
        AppMethodBeat.o(7536)
    }

    override fun onFailure(gyResponse: GYResponse) {
        AppMethodBeat.i(7538)
        notifyResult(false, gyResponse)
        AppMethodBeat.o(7538)
    }

    private fun notifyResult(isSuccess: Boolean, gyResponse: GYResponse) {
        AppMethodBeat.i(7540)
        val msg = gyResponse.getMsg()
        val code = gyResponse.getCode().toString()

        Logger.info("OneKeyLoginHelper", msg)

        // A message that is not JSON leaves infoObj null, so each field below falls back to its
        // default instead of failing.
        var infoObj: JSONObject? = null
        try {
            infoObj = JSONObject.parseObject(msg)
        } catch (e: Exception) {
            // ignore
        }

        val phone = infoObj?.getString("number") ?: ""
        val operator = infoObj?.getString("operatorType") ?: ""
        // If the JSON has no clienttype, fastjson's getIntValue gives 0, but if the message could
        // not be parsed the value is 1.
        val clienttype = infoObj?.getIntValue("clienttype") ?: 1

        callback.invoke(isSuccess, code, msg, operator, phone, clienttype)
        AppMethodBeat.o(7540)
    }
}
