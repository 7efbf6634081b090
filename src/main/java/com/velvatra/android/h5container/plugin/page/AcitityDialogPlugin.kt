/*
 * When the page asks for page_openActivityDialog, opens WebViewCatptureActivity on top of the
 * current activity and passes the requested url and share data as intent extras.
 */
package com.velvatra.android.h5container.plugin.page

import android.content.Intent
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext

class AcitityDialogPlugin : BasePlugin() {
    companion object{
        const val ACTION_POP_ACTIVITY_DIALOG: String = "page_openActivityDialog"
    }



    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_POP_ACTIVITY_DIALOG)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        when (event?.action) {
            ACTION_POP_ACTIVITY_DIALOG -> {
                // A missing url or shareData becomes an empty string, so the started activity
                // finds both extras as non-null strings.
                val url = event?.params?.getString("url") ?: ""
                val shareData = event?.params?.getString("shareData") ?: ""
                val intent = Intent(h5Context.activity,WebViewCatptureActivity::class.java)
                intent.putExtra("url",url)
                intent.putExtra("shareData",shareData)
                // The branch only starts the activity and sends the event no response.
                h5Context.activity.startActivity(intent)
            }
        }
    }
}
