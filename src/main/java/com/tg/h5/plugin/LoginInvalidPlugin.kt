/*
 * Plugin that turns a page's login-invalid action into a LoginOutEvent, posted on the default
 * EventBus and carrying the page's toast text.
 */
package com.tg.h5.plugin

import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.baselogin.user.model.LoginOutEvent
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import org.greenrobot.eventbus.EventBus

class LoginInvalidPlugin :BasePlugin(){

    private val ACTION_LOGIN_INVALID = "tangguo_login_invalid"

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(23113)
        h5EventFilter.add(ACTION_LOGIN_INVALID)
        AppMethodBeat.o(23113)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event) {
        AppMethodBeat.i(23116)
        if (event.action == ACTION_LOGIN_INVALID) {
            // getString gives null when the page sends no toast, and that null is passed on
            // unchanged; no response goes back to the page.
            val toast = event.params.getString("toast")
            EventBus.getDefault().post(LoginOutEvent(toast))
        }
        AppMethodBeat.o(23116)
    }
}
