/*
 * Delivers named events to the H5 page through RalvoZaContext when it has an event listener.
 * Otherwise it evaluates a javascript: call to _YPP_JS_BRIDGE_.onEvent on the stored bridge
 * context, which updateBridgeContext must set first or the event is dropped.
 */
package app.renbetor

import android.util.Log
import app.ralvoza.RalvoZaContext
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.RenbeTorContext

/**
 *
 * @Desc: renbetor 给h5发送消息
 */
object RenbeTorSender {
    /**
     * The event name is quoted, but data is inserted as it is, so data must be a JS expression
     * such as JSON; null data becomes null.
     */
    const val JS_EVENT_FORMAT =
        "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent" + "('%s', %s);"

    const val ALBUM_CLOSE_EVENT = "game_puzzle_closeAlbum"
    const val CHAT_SCREEN_HIDE_EVENT = "onEventChatScreenHide"
    const val KEYBOARD_TEXT_CHANGE_EVENT = "onEventKeyboardTextChange"
    const val AUDIO_CONTROL_EVENT = "onEventAudioControl"

    var bridgeContext: RenbeTorContext? = null

    var h5Event: H5Event? = null

    fun updateBridgeContext(renbeTorContext: RenbeTorContext) {
        bridgeContext = renbeTorContext;
    }

    fun updateH5Event(h5Event: H5Event) {
        this.h5Event = h5Event
    }

    fun sendEvent(eventName: String?, data: String?) {
        if (RalvoZaContext.getInstance().eventListener != null) {
            RalvoZaContext.getInstance().sendEvent(eventName, data)
        } else {
            val finalStr = String.format(JS_EVENT_FORMAT, eventName, data)
            // bridgeContext is read again when the posted block runs, so a context swapped in
            // between receives the script.
            bridgeContext?.context?.post { ->
                bridgeContext?.context?.evaluateScript(finalStr)
                Log.i("H5BridgeContext", "sendToWeb onEvent:" + finalStr)
            }
        }
    }
}
