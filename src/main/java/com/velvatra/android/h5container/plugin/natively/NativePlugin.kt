/*
 * Handles the native_pickOneFriend action by asking the container's web view settings for a chosen
 * friend and returning that friend to the page.
 */
package com.velvatra.android.h5container.plugin.natively

import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

class NativePlugin : BasePlugin() {

    companion object {
        const val ACTION_PICK_ONE_FRIEND = "native_pickOneFriend"
    }
    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        when (event.action) {
            ACTION_PICK_ONE_FRIEND -> {
                // A response goes out only when both the settings and pickOneFriend's result are
                // non-null; otherwise this plugin sends the event no reply.
                H5Container.getWebViewSettings()?.pickOneFriend()?.let {
                    bridgeContext.respondWithData(event, ResponseData(0, "", it))
                }
            }
        }
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
       h5EventFilter.add(ACTION_PICK_ONE_FRIEND)
    }
}
