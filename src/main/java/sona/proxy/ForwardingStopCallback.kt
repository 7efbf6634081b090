package sona.proxy

import app.plugin.PluginCallback

/** Holds a caller's callback in the room driver until the restarted component reports its start. */
class ForwardingStopCallback(private val callback: PluginCallback?) : PluginCallback {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onError(code: Int, msg: String?) {
        callback?.onError(code, msg)
    }
}
