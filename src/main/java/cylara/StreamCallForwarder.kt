/*
 * Passes the setAudioStreamEnabled result from CylaRaManager.setStreamMuted unchanged to the
 * caller's AudioCallback, including error code and message; a null callback drops them.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class StreamCallForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11387)
        callback?.onSuccess()
        AppMethodBeat.o(11387)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11388)
        callback?.onError(code, error)
        AppMethodBeat.o(11388)
    }

}
