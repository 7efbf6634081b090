/*
 * Passes the stopAudio result from CylaRaManager.stopSpeaking unchanged to the caller's
 * AudioCallback, including error code and message; a null callback silently drops both.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class SpeakForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11391)
        callback?.onSuccess()
        AppMethodBeat.o(11391)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11392)
        callback?.onError(code, error)
        AppMethodBeat.o(11392)
    }

}
