/*
 * Plugin that answers a page's phone info request with mobileHide and nationCode taken from the
 * current login response.
 */
package com.tg.h5.plugin

import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import app.account.AccountManager as UserManager
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

class PhoneInfoPlugin :BasePlugin(){

    private val ACTION_NATIVE_PHONE_INFO = "native_userPhoneInfo"

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(23150)
        h5EventFilter.add(ACTION_NATIVE_PHONE_INFO)
        AppMethodBeat.o(23150)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event) {
        AppMethodBeat.i(23151)
        if (event.action == ACTION_NATIVE_PHONE_INFO) {
            val response = UserManager.getInstance().getLoginResponse()
            val json = JSONObject()
            // The keys match the response's property names.
            json["mobileHide"] = response.mobileHide
            json["nationCode"] = response.nationCode
            // Replies with code 0, an empty message and the two fields as data; when bridgeContext
            // is null, no reply is sent.
            bridgeContext?.respondWithData(event, ResponseData(0, "", json))
        }
        AppMethodBeat.o(23151)
    }
}
