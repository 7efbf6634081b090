/*
 * Plugin that reports the soft keyboard height to a page. Once the page sends the register action,
 * handleEvent starts observing the keyboard on the bridge's activity. On each visibility change
 * the listener emits the height through the most recent bridge context stored in mBridgeContext.
 */
package com.tg.h5.plugin

import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import listener.KeyboardListener
import softinput.KeyboardUtils

class KeyboardPlugin : BasePlugin() {
    private val ACTION_KEYBOARD_HEIGHT_REGISTER = "tangguo_keyboard_height_register"
    private val ON_EVENT_NETWORK_STATUS_CHANGE = "tangguo_onEventKeyboardHeightChange"
    var mBridgeContext: RenbeTorContext? = null

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(23106)
        h5EventFilter.add(ACTION_KEYBOARD_HEIGHT_REGISTER)
        AppMethodBeat.o(23106)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        AppMethodBeat.i(23107)
        // Stored for every event, so later keyboard reports go to the latest context rather than
        // to the one that registered.
        mBridgeContext = bridgeContext
        if (event.action == ACTION_KEYBOARD_HEIGHT_REGISTER) {
            KeyboardUtils.observeKeyboard(bridgeContext.activity, object : KeyboardListener {
                override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
                    AppMethodBeat.i(23103)
                    // Height is measured only when the keyboard is shown; hiding reports
                    // {"keyboardHeight":0}.
                    val height = if (isVisible) KeyboardUtils.getKeyboardHeight(bridgeContext.activity) else 0
                    mBridgeContext?.apply {
                        val jsonObject = JSONObject()
                        jsonObject["keyboardHeight"] = height
                        emitEvent(ON_EVENT_NETWORK_STATUS_CHANGE, jsonObject.toJSONString())
                    }
                    AppMethodBeat.o(23103)
                }

                // Height changes and getHeight are not used here; only visibility changes produce
                // events.
                override fun onKeyboardHeightChanged(height: Int) {}
                override fun getHeight(): Int {
                    return 0
                }
            })
        }
        AppMethodBeat.o(23107)
    }
}
