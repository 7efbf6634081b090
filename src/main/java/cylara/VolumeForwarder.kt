/*
 * Passes the setAudioMuted result from CylaRaManager.setSpeakerMuted unchanged to the caller's
 * AudioCallback, including error code and message; a null callback drops both.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class VolumeForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11399)
        callback?.onSuccess()
        AppMethodBeat.o(11399)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11400)
        callback?.onError(code, error)
        AppMethodBeat.o(11400)
    }

}
