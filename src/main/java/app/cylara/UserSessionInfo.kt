/*
 * Exposes account identifiers and a client id through getters that recompute on every read. accId
 * and uid come from the account JSON supplied by AccountService. clientId is built from the device
 * model and the current time.
 */
package app.cylara

import android.os.Build
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import org.json.JSONObject

object UserSessionInfo {
    var accId: String = ""
        get() {
            AppMethodBeat.i(11047)
            val json = loadAccountInfo()
            val result = json.optString("accId")
            AppMethodBeat.o(11047)
            return result ?: ""
        }
        set(value) {
            AppMethodBeat.i(11048)
            field = value
            AppMethodBeat.o(11048)
        }

    var uid: String = ""
        get() {
            AppMethodBeat.i(11050)
            val json = loadAccountInfo()
            val result = json.optString("uid")
            AppMethodBeat.o(11050)
            return result ?: ""
        }
        set(value) {
            AppMethodBeat.i(11051)
            field = value
            AppMethodBeat.o(11051)
        }

    var clientId: String = ""
        get() {
            AppMethodBeat.i(11053)
            val timestamp = System.currentTimeMillis()
            // Commas in the model become dots, so a model "A,B" read at 1000 ms yields
            // Android_A.B_1000. Each read gives a new value.
            val model = Build.MODEL.replace(",".toRegex(), ".")
            val clientId = "Android_" + model + "_" + timestamp
            AppMethodBeat.o(11053)
            return clientId
        }
        set(value) {
            AppMethodBeat.i(11054)
            field = value
            AppMethodBeat.o(11054)
        }

    private fun loadAccountInfo(): JSONObject {
        AppMethodBeat.i(11055)
        val service = AccountService.getInstance().getService(JSONObject::class.java)
        // Falls back to an empty JSONObject, so the getters return empty strings when no account
        // info is available.
        val result = service ?: JSONObject()
        AppMethodBeat.o(11055)
        return result
    }
}
