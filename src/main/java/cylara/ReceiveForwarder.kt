/*
 * Passes the disableAudio result from CylaRaManager.closeMicrophone unchanged to the caller's
 * AudioCallback, including error code and message; a null callback drops both.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class ReceiveForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11395)
        callback?.onSuccess()
        AppMethodBeat.o(11395)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11396)
        callback?.onError(code, error)
        AppMethodBeat.o(11396)
    }

}
