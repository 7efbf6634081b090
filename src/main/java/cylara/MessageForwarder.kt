/*
 * Relays the result of sending a JSON connect message from CylaRaManager.sendMessage unchanged to
 * the caller's AudioCallback; a null callback ignores the outcome.
 */
package cylara

import com.bx.calmelor.trace.core.AppMethodBeat
import app.plugin.PluginCallback

class MessageForwarder(private val callback: CylaRaManager.AudioCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(11380)
        callback?.onSuccess()
        AppMethodBeat.o(11380)
    }

    override fun onError(code: Int, error: String?) {
        AppMethodBeat.i(11381)
        callback?.onError(code, error)
        AppMethodBeat.o(11381)
    }

}
