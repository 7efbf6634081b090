/*
 * Pushes named events into a web page by formatting a call to the page bridge's onEvent and
 * posting it to the attached bridge context, which evaluates the script.
 */
package renbetor

import android.util.Log

import com.velvatra.android.h5container.web.RenbeTorContext

object RenbeTorSender {
    private var bridgeContext: RenbeTorContext? = null
    const val eventScriptFormat = "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"

    fun attachBridgeContext(renbeTorContext: RenbeTorContext){
        this.bridgeContext = renbeTorContext
    }

    private class EventRunnable(private val eventScript: String): Runnable {
        override fun run() {
            bridgeContext?.context?.evaluateScript(eventScript)
            Log.i("H5BridgeContext", "sendToWeb onEvent:$eventScript")
        }

    }

    fun sendEvent(eventName: String?, eventData: String?){
        val eventScript = String.format(eventScriptFormat, eventName, eventData)
        // If no context is attached, nothing is sent. For example, sendEvent("ready", "{}") posts
        // a script ending in onEvent('ready', {}); the name is quoted, while the data is inserted
        // as-is.
        bridgeContext?.context?.post(EventRunnable(eventScript))
    }
}
