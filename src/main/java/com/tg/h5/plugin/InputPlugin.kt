/*
 * Plugin that lets a page open a native text input dialog. The container calls onPrepare to
 * subscribe to the show action, then hands matching events to handleEvent. handleEvent attaches
 * the bridge context to RenbeTorSender and builds the dialog from the event's parameters. The
 * companion publishes three event names so that code outside this file can send input changes back
 * to the page.
 */
package com.tg.h5.plugin

import app.inputbar.InputDialog
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import renbetor.RenbeTorSender

class InputPlugin : BasePlugin() {
    companion object {
        /**
         * Kotlin runs companion initializers in declaration order, so this block and the last one
         * enclose the property setup.
         */
        init {
            AppMethodBeat.i(23100)
        }

        /**
         * Each getter reads its private constant at call time, so declaring the constant after the
         * getter still returns the set value.
         */
        val onEventInputTextChange: String
            get() {
                AppMethodBeat.i(23090)
                val str = ON_EVENT_INPUT_TEXT_CHANGE
                AppMethodBeat.o(23090)
                return str
            }
        private val ON_EVENT_INPUT_TEXT_CHANGE = "tangguo_onEventInputTextChange"
        val onEventInputHeightChange: String
            get() {
                AppMethodBeat.i(23091)
                val str = ON_EVENT_INPUT_HEIGHT_CHANGE
                AppMethodBeat.o(23091)
                return str
            }
        private val ON_EVENT_INPUT_HEIGHT_CHANGE = "tangguo_onEventInputHeightChange"
        val onEventInputClickSure: String
            get() {
                AppMethodBeat.i(23093)
                val str = ON_EVENT_INPUT_CLICK_SURE
                AppMethodBeat.o(23093)
                return str
            }
        private val ON_EVENT_INPUT_CLICK_SURE = "tangguo_onEventInputClickSure"

        init {
            AppMethodBeat.o(23100)
        }
    }

    private val ACTION_INPUT_SHOW = "tangguo_input_show"

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(23096)
        h5EventFilter.add(ACTION_INPUT_SHOW)
        AppMethodBeat.o(23096)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        AppMethodBeat.i(23098)
        // Attached before the action check, so RenbeTorSender always holds the context of the
        // latest event, whatever its action.
        RenbeTorSender.attachBridgeContext(bridgeContext)
        if (event.action == ACTION_INPUT_SHOW) {
            // A missing key gives a null string, and getIntValue gives 0 for a missing maxLength.
            val placeHolder = event.params.getString("placeHolder")
            val content = event.params.getString("value")
            val maxLength = event.params.getIntValue("maxLength")
            val confirmText = event.params.getString("sureText")
            // Arguments are passed in this order: placeholder, current text, length limit and
            // confirm label.
            val dialog = InputDialog.newInstance(placeHolder, content, maxLength, confirmText)
            dialog.show(h5Context.activity.supportFragmentManager)
        }
        AppMethodBeat.o(23098)
    }
}
