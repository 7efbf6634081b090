/*
 * Passes the disableAudioStream result from CylaRaManager.unsubscribeStream unchanged to the
 * caller's AudioCallback, including error code and message; a null callback drops both.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class StreamStopForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11393)
        callback?.onSuccess()
        AppMethodBeat.o(11393)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11394)
        callback?.onError(code, error)
        AppMethodBeat.o(11394)
    }

}
