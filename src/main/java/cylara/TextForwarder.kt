/*
 * Relays the result of sending a text connect message from CylaRaManager.sendText unchanged to the
 * caller's AudioCallback; a null callback silently ignores the outcome.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class TextForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11384)
        callback?.onSuccess()
        AppMethodBeat.o(11384)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11386)
        callback?.onError(code, error)
        AppMethodBeat.o(11386)
    }
}
