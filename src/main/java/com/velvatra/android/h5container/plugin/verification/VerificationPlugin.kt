package com.velvatra.android.h5container.plugin.verification

import com.alibaba.fastjson.JSONObject
import com.elralix.verification.VerificationClient
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

/**
 * Verification family: the page's identity verification and ID-card OCR run through the
 * verification SDK with the page's token; each result goes to the container's verify handler
 * (when the app set one) and answers the page with its code.
 */
class VerificationPlugin : BasePlugin() {

    companion object {
        const val ACTION_VERIFY = "verification_verify"
        const val ACTION_OCR = "verification_ocr"
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_VERIFY)
        h5EventFilter.add(ACTION_OCR)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        val token = event.params?.getString("token")
        when (event.action) {
            ACTION_VERIFY -> VerificationClient.verify(bridgeContext.activity, token) { result ->
                H5Container.getThemeHandler()?.onVerifyResult(bridgeContext, result)
                answer(bridgeContext, event, result.code, result.message)
            }
            ACTION_OCR -> VerificationClient.ocr(bridgeContext.activity, token) { result ->
                H5Container.getThemeHandler()?.onOcrResult(bridgeContext, result)
                answer(bridgeContext, event, result.code, result.message)
            }
        }
    }

    private fun answer(bridgeContext: RenbeTorContext, event: H5Event, code: Int, message: String?) {
        val result = JSONObject()
        result["verified"] = code == 0
        bridgeContext.respondWithData(event, ResponseData(code, message, result))
    }
}
