/*
 * Bridges three account actions from the web page to the host's analytics handler on H5Container:
 * fetching the social bind list, and binding or unbinding a social platform. The container calls
 * onPrepare to subscribe the action names, then calls handleEvent, which routes on h5Event.action.
 * Each reply goes through the bridge context with code 0 and the handler's result. The list reply
 * is sent at once, while bind and unbind reply from the handler's callback whenever it fires.
 */
package com.velvatra.android.h5container.plugin.account

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

class AccountPlugin : BasePlugin() {

    override fun handleEvent(bridgeContext: RenbeTorContext, h5Event: H5Event) {
        AppMethodBeat.i(7377);
        // When no handler is registered, the page gets code -10001 with an empty message and no
        // data.
        if (H5Container.getAnalyticsHandler() == null) {
            bridgeContext.respondWithData(h5Event, ResponseData(-10001, "", null))
        }
        when (h5Event.action) {

            ACTION_GET_SOCIAL_BIND_LIST -> {
                val object_: Any? = H5Container.getAnalyticsHandler()?.getSocialBindList()
                bridgeContext.respondWithData(h5Event, ResponseData(0, "", object_))
            }
            ACTION_BIND_SOCIAL -> {
                // A missing platform param turns into the text "null", because toString on a null
                // String gives that text.
                H5Container.getAnalyticsHandler()?.bindSocial(bridgeContext,h5Event.params?.getString("platform").toString()) {
                    AppMethodBeat.i(7315)
                    bridgeContext.respondWithData(h5Event, ResponseData(0, "", it))
                    AppMethodBeat.o(7315)
                }

            }
            ACTION_UNBIND_SOCIAL -> {
                H5Container.getAnalyticsHandler()?.unbindSocial(h5Event.params?.getString("platform").toString()) {
                    AppMethodBeat.i(7346)
                    bridgeContext.respondWithData(h5Event, ResponseData(0, "", it))
                    AppMethodBeat.o(7346)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(7377)
    }


    /**
     * Each action name added here needs a matching branch in handleEvent; the else branch sends no
     * reply.
     */
    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(7379);
        h5EventFilter.add(ACTION_GET_SOCIAL_BIND_LIST)
        h5EventFilter.add(ACTION_BIND_SOCIAL)
        h5EventFilter.add(ACTION_UNBIND_SOCIAL)
        AppMethodBeat.o(7379);
    }

    companion object {
        const val ACTION_GET_SOCIAL_BIND_LIST = "account_getSocialBindList"
        const val ACTION_BIND_SOCIAL = "account_bindSocial"
        const val ACTION_UNBIND_SOCIAL = "account_unbindSocial"
    }
}
