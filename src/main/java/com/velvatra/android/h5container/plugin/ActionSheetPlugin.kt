/*
 * Shows a native action sheet when a page sends the ui_showActionSheet event, and reports back to
 * that page which entry was tapped. onPrepare registers the action name with the event
 * subscriptions. handleEvent then reads title, cancelText and a JSON-encoded buttonList from the
 * event params, builds one button per list entry plus a closing cancel button, and shows the
 * dialog through the hosting activity's fragment manager. Each click handler answers the same
 * H5Event with code 0 and a clickResult, then records the click with the auto tracker.
 */
package com.velvatra.android.h5container.plugin

import android.view.View
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import dialog.ActionSheetDialog
import tracker.AutoTrackerHelper

class ActionSheetPlugin: BasePlugin() {

    companion object{
        const val ACTION = "ui_showActionSheet"
    }
    /**
     * Holds the last context and event received, and every handleEvent call overwrites them; the
     * click handlers capture the method parameters instead of reading these fields.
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
            // The !! is reached only after action equals ACTION, which needs a non-null h5Event.
            val params = this.h5Event!!.params
            val title = params?.getString("title")
            val cancelText = this.h5Event?.params?.getString("cancelText") ?: "取消"
            val buttonList = this.h5Event?.params?.getString("buttonList") ?: ""
            // buttonList arrives as a JSON array string, for example ["Share","Delete"], and is
            // parsed into button labels in the same order.
            val btList = JSONObject.parseArray(buttonList, String::class.java)
            val builder: ActionSheetDialog.Builder = ActionSheetDialog.Builder()
            builder.setTitle(title)
            // clickResult is the index of the tapped button, or -1 for the cancel entry
            btList.forEachIndexed { i, buttonText ->
                builder.addButton(buttonText, View.OnClickListener { view ->
                    val result = JSONObject()
                    result["clickResult"] = i
                    val data = ResponseData(0, "", result)
                    renbeTorContext?.respondWithData(h5Event, data)
                    AutoTrackerHelper.trackViewOnClick(view)
                })
            }
            // The cancel button is added after the loop, so it always comes last; with two
            // buttons, the taps report 0 and 1 and cancel sits below them.
            builder.addButton(cancelText, View.OnClickListener { view ->
                val result = JSONObject()
                result["clickResult"] = -1
                val data = ResponseData(0, "", result)
                renbeTorContext?.respondWithData(h5Event, data)
                AutoTrackerHelper.trackViewOnClick(view)
            })
            val dialog = builder.build()
            val fragmentManager: FragmentManager? = renbeTorContext?.activity?.supportFragmentManager
            dialog.show(fragmentManager)
        }
    }
}
