/*
 * Maps two page actions to H5Container.navigationHandler, calling start for the trigger-start
 * action and stop for the trigger-stop action. Any other action is ignored, nothing happens while
 * the handler is null, and the page is never sent a reply.
 */
package com.velvatra.android.h5container.plugin

import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.RenbeTorContext

class ScrollGesturePlugin : BasePlugin() {

    private val ACTION_SCROLL_TRIGGER_START = "ui_scrollGestureTriggerStart"
    private val ACTION_SCROLL_TRIGGER_STOP = "ui_scrollGestureTriggerStop"


    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_SCROLL_TRIGGER_START)
        h5EventFilter.add(ACTION_SCROLL_TRIGGER_STOP)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, h5Event: H5Event) {
        val action = h5Event.action
        if (action == ACTION_SCROLL_TRIGGER_START) {
            H5Container.navigationHandler?.start()
        } else if (action == ACTION_SCROLL_TRIGGER_STOP) {
            H5Container.navigationHandler?.stop()
        }
    }


}
