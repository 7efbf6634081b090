/*
 * Uploads push registration ids to the server whenever the push token manager reports one. It
 * keeps the last id of each kind in CommonConfigStore, so every request carries both the old and
 * the new value. The primary push id is sent with regIdType 1. Other channel ids are sent only
 * after their channel type maps to a positive regIdType. Both paths end in uploadRegistration,
 * which also swaps the stored device id and starts the request without waiting for its result.
 */
package app.push.register

import app.log.Logger
import app.notify.push.NotificationSettingsHelper
import app.push.net.PushRegistrationRepository
import app.storage.impl.CommonConfigStore
import com.bx.calmelor.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.interfaces.ResultCallback
import com.velvatra.pushservice.interfaces.TagCallback
import com.velvatra.pushservice.repository.model.JPushRegistrationRequest
import com.elralix.net.lift.ResultSubscriber

object PushRegistrar {

    private val TAG = PushRegistrar::class.java.getSimpleName()

    /**
     * These are store keys for the last uploaded device id and primary push id; each upload reads
     * the old value under the key before writing the new one.
     */
    private var shumeiIdKey: String = "device_jpush_shumei_id"
    private var registerIdKey: String = "device_jpush_register_id"

    //agent push
    private var agentRegisterIdKey: String = "device_agent_push_register_id"

    fun registerPushCallbacks() {
        AppMethodBeat.i(23747)
        // If PushTokenManager.instance is null, neither listener is attached and no upload will
        // ever happen.
        PushTokenManager.instance?.addStringListener(pushIdSaver)
        PushTokenManager.instance?.addTokenListener(registrationListener)
        AppMethodBeat.o(23747)
    }

    private val pushIdSaver by lazy {
        TagCallback { registerID: String? ->
            AppMethodBeat.i(23732)
            if (registerID == null || registerID.isEmpty()) {
                AppMethodBeat.o(23732)
                return@TagCallback
            }
            uploadJpushRegisterId(registerID)
            AppMethodBeat.o(23732)
        }
    }

    private val registrationListener by lazy {
        ResultCallback { type, registerId ->
            AppMethodBeat.i(23738)
            val typeStr: Int = mapRegIdType(type)
            if (registerId != null && !registerId.isEmpty() && typeStr > 0) {
                // The old id must be read before the put below, or the request would report the
                // new id as the old one; all mapped channel types share this single key.
                val oldRegisterId = CommonConfigStore.getInstance().getOrDefault(agentRegisterIdKey, "")
                uploadRegistration(typeStr, registerId, oldRegisterId)
                CommonConfigStore.getInstance().put(agentRegisterIdKey, registerId)
            }
            AppMethodBeat.o(23738)
        }
    }

    private fun uploadJpushRegisterId(registrationId: String) {
        AppMethodBeat.i(23752)
        val oldRegistrationId = CommonConfigStore.getInstance().getOrDefault(registerIdKey, "")
        val regIdType = 1
        uploadRegistration(regIdType, registrationId, oldRegistrationId)
        // update local config
        CommonConfigStore.getInstance().put(registerIdKey, registrationId)
        AppMethodBeat.o(23752)
    }

    private fun uploadRegistration(regIdType: Int, registrationId: String, oldRegistrationId: String) {
        AppMethodBeat.i(23753)
        val shumeiStore = CommonConfigStore.getInstance()
        val oldDeviceId = shumeiStore.getOrDefault(shumeiIdKey, "")
        val newDeviceId = SmAntiFraud.getDeviceId()
        val envAppId = EnvironmentService.getInstance().getAppId()
        // A non-numeric appId falls back to 1 and is then multiplied by ten: "12" becomes 120,
        // "abc" becomes 10.
        var appIdStr = envAppId.toIntOrNull() ?: 1
        appIdStr *= 10
        val format = String.format("uploadRegistrationId, appId: %s, regIdType: %s, registrationId: %s, oldRegistrationId: %s", appIdStr, regIdType, registrationId, oldRegistrationId)
        Logger.log(TAG, format)
        val requestBody = JPushRegistrationRequest()
        requestBody.oldDeviceId = oldDeviceId
        requestBody.deviceId = newDeviceId
        requestBody.oldRegistrationId = oldRegistrationId
        requestBody.registrationId = registrationId
        val status = if (NotificationSettingsHelper.isNotificationEnabled()) "1" else "0"
        requestBody.status = status
        requestBody.regIdType = regIdType
        requestBody.appId = appIdStr
        CommonConfigStore.getInstance().put(shumeiIdKey, newDeviceId)

        // retry(3) resubscribes on error, giving up to four attempts; the device id was already
        // stored above, so the next upload reports it as oldDeviceId either way.
        PushRegistrationRepository.registerDevice(requestBody).retry(3).subscribe(ResultSubscriber(false))
        AppMethodBeat.o(23753)
    }


    // Maps a push channel type to the regIdType sent to the server; 0 skips the upload.
    private fun mapRegIdType(type: Int): Int {
        // For example, type 2 yields 4, while type 6 yields 0 and is rejected by the listener's
        // typeStr > 0 check.
        return when (type) {
            1 -> 7
            2 -> 4
            3 -> 3
            4 -> 6
            5 -> 5
            else -> 0
        }
    }


}
