/*
 * Turns each pushed byte payload into a reply to the event that subscribed to pushes.
 */
package com.velvatra.android.h5container.plugin.mercury

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

internal class ReceivePushCallback(private val bridgeContext: RenbeTorContext?,
                                   private val event: H5Event? )  : Function1<ByteArray, Unit> {

    override fun invoke(bytes: ByteArray) {
        deliver(bytes)
    }

    fun deliver(bytes: ByteArray) {
        val obj = JSONObject()
        // Decodes the payload as UTF-8 and wraps it as {"content": text}, replying with code 0 and
        // an empty message; nothing is sent while bridgeContext is null.
        obj["content"] = String(bytes, Charsets.UTF_8)
        val data = ResponseData(0, "", obj)
        bridgeContext?.respondWithData(event, data)
    }
}
