/*
 * Shows a two-button confirmation dialog for the ui_showConfirm event and tells the page which
 * button was pressed. handleEvent reads title, msg, cancelButtonText and okButtonText from the
 * event params, builds a LuxAlertDialog on the context's activity and shows it right away. Both
 * button handlers answer the same H5Event with code 0 and a clickResult of "cancel" or "ok", then
 * pass the dialog and the button id to the tracker.
 */
package com.velvatra.android.h5container.plugin

import android.content.DialogInterface
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import tracker.AutoTrackerHelper

class ConfirmDialogPlugin: BasePlugin() {

    companion object{
        const val ACTION = "ui_showConfirm"
    }
    /**
     * Overwritten on each handleEvent call; the button handlers use the captured parameters, not
     * these fields.
     */
    private var renbeTorContext: RenbeTorContext? = null
    private var h5Event: H5Event? = null

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION)
    }

    override fun handleEvent(renbeTorContext: RenbeTorContext?, h5Event: H5Event?) {
        this.renbeTorContext = renbeTorContext
        this.h5Event = h5Event
        val action = this.h5Event?.action
        println(action)
        if (action == ACTION) {
            val params = h5Event!!.params
            val title = params?.getString("title")
            val msg = h5Event?.params?.getString("msg")
            val cancelButtonText = h5Event?.params?.getString("cancelButtonText")
            // Only the OK label has a default; title, msg and the cancel text may be null and go
            // to the builder as they are.
            val okButtonText = h5Event?.params?.getString("okButtonText") ?: "确定"

            // The activity is reached through renbeTorContext.context, unlike the other dialog
            // plugins, which read renbeTorContext.activity directly.
            val context = renbeTorContext?.context?.activity
            val builder = LuxAlertDialog.Builder(context)
            builder.setTitle(title)
                .setMessage(msg)
                .setNeutralButton(cancelButtonText, DialogInterface.OnClickListener { di, i ->
                    val result = JSONObject()
                    result["clickResult"] = "cancel"
                    val data = ResponseData(0, "", result)
                    renbeTorContext?.respondWithData(h5Event, data)
                    AutoTrackerHelper.trackDialog(di, i)
                })
                .setPositiveButton(okButtonText, DialogInterface.OnClickListener { di, i ->
                    val result = JSONObject()
                    result["clickResult"] = "ok"
                    val data = ResponseData(0, "", result)
                    renbeTorContext?.respondWithData(h5Event, data)
                    AutoTrackerHelper.trackDialog(di, i)
                })
                .show()
        }
    }
}
