/*
 * Subscribes to the page_loadProgress action for a given web view; handleEvent has an empty body,
 * so events with that action get no reply and change nothing.
 */
package com.velvatra.android.h5container.plugin.page

import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.widget.H5WebView

class PageProgressPlugin(val webView: H5WebView) : BasePlugin() {

    companion object {
        const val ACTION_PAGE_LOAD_PROGRESS : String = "page_loadProgress"
    }
    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_PAGE_LOAD_PROGRESS)
    }

}
