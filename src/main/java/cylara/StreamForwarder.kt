/*
 * Passes the enableAudioStream result from CylaRaManager.subscribeStream unchanged to the caller's
 * AudioCallback, including error code and message; a null callback drops both.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class StreamForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11355)
        callback?.onSuccess()
        AppMethodBeat.o(11355)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11356)
        callback?.onError(code, error)
        AppMethodBeat.o(11356)
    }

}
