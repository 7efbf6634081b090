/*
 * Opens a new H5Activity for a url, then acknowledges the triggering event with an empty response.
 * PagePlugin posts it to the UI thread, and a null url is passed as the text "null".
 */
package com.velvatra.android.h5container.plugin.page

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velvatra.android.h5container.H5Activity
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

internal class OpenPageRunnable(private val activity: FragmentActivity , private val url: Any?, private val event: H5Event,private val bridgeContext: RenbeTorContext) : Runnable {
    override fun run() {
        val intent = Intent(activity, H5Activity::class.java)
        intent.putExtra("url", url.toString())
        activity.startActivity(intent)
        bridgeContext.respondWithData(event, ResponseData.EMPTY)
    }
}
