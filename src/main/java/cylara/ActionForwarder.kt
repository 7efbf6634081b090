/*
 * Passes the audio plugin's startAudio result from CylaRaManager.startSpeaking unchanged to the
 * caller's AudioCallback, including error code and message; a null callback silently drops both.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class ActionForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11353)
        callback?.onSuccess()
        AppMethodBeat.o(11353)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11354)
        callback?.onError(code, error)
        AppMethodBeat.o(11354)
    }

}
