/*
 * Passes the enableAudio result from CylaRaManager.openMicrophone unchanged to the caller's
 * AudioCallback, including error code and message; a null callback drops both.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class ListenForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11389)
        callback?.onSuccess()
        AppMethodBeat.o(11389)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11390)
        callback?.onError(code, error)
        AppMethodBeat.o(11390)
    }

}
