/*
 * Implements IPushService on top of the igexin PushManager, always using EnvironmentService's
 * application context. init posts a default notification, registers push activities, initializes
 * the SDK and registers callbacks, in that order. start, stop and isEnabled switch the SDK's push
 * state on and off or query it, and getDeviceToken returns the SDK client id. handleOpenUrl,
 * called by PushIntentService for pass-through payloads, passes the URL to the AliasCallback set
 * through setAliasCallback when one is registered; otherwise it opens the URL as a VIEW intent
 * inside this app.
 */
package com.velvatra.getui

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bx.notify.NotifyManager as NotificationCenter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.igexin.sdk.PushManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.getui.push.PushActivityRegistrar
import com.velvatra.pushservice.interfaces.AliasCallback
import com.velvatra.pushservice.interfaces.IPushService

import app.notify.push.NotifyClickHandler
import app.push.register.PushRegistrar
import app.log.Logger

class TPushServiceImpl : IPushService {
    private val TAG = IPushService::class.java.simpleName
    /**
     * Set only by setAliasCallback; while it is non-null, handleOpenUrl never starts an activity.
     */
    private var pushListener: AliasCallback? = null

    override fun init(context: Context) {
        AppMethodBeat.i(5024);
        NotificationCenter.getInstance().sendDefaultNotification()
        PushActivityRegistrar.register()

        PushManager.getInstance().initialize(context)
        PushRegistrar.registerPushCallbacks()
        AppMethodBeat.o(5024);
    }

    override fun start() {
        AppMethodBeat.i(5027);
        Logger.info(TAG, "start")

        PushManager.getInstance().turnOnPush(EnvironmentService.getInstance().context)
        // The device's notification status is reported every time push is switched on.
        NotifyClickHandler.reportDeviceNotificationStatus()
        AppMethodBeat.o(5027);
    }

    override fun stop() {
        AppMethodBeat.i(5030);
        Logger.info(TAG, "stop")
        PushManager.getInstance().turnOffPush(EnvironmentService.getInstance().context)
        AppMethodBeat.o(5030);
    }

    override fun isEnabled(): Boolean {
        AppMethodBeat.i(5033);
        val isPushTurnedOn = PushManager.getInstance().isPushTurnedOn(EnvironmentService.getInstance().context)
        AppMethodBeat.o(5033);
        return isPushTurnedOn
    }

    override fun getDeviceToken(): String? {
        AppMethodBeat.i(5035);
        val clientid = PushManager.getInstance().getClientid(EnvironmentService.getInstance().context)
        AppMethodBeat.o(5035);
        return clientid
    }

    override fun clearNotifications() {

    }

    /**
     * Null or empty URLs are ignored before either branch runs.
     */
    fun handleOpenUrl(url: String?) {
        AppMethodBeat.i(5037);
        if (url.isNullOrEmpty()) {
            AppMethodBeat.o(5037);
            return
        }

        pushListener?.let {
            it.onResult(url)
            Logger.debug("PushIntentService", "回调:$url")
        } ?: run {
            Logger.debug("PushIntentService", "打开App:$url")
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an Activity, and setPackage limits the VIEW
                // intent to this app's own activities.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(EnvironmentService.getInstance().context.packageName);
                EnvironmentService.getInstance().context.startActivity(intent);
            } catch (innerException: Throwable) {
                Logger.error("PushIntentService", "Exception:" + innerException.message + ",url=" + url)
            }
        }
        AppMethodBeat.o(5037);
    }

    override fun setAliasCallback(pushListener: AliasCallback) {
        AppMethodBeat.i(5038);
        this.pushListener = pushListener
        AppMethodBeat.o(5038);
    }

    override fun getRegistrationId(): String? {
        return null
    }

    override fun setTagCallback(pushListener: AliasCallback) {
        AppMethodBeat.i(5040);
        AppMethodBeat.o(5040);
    }
}
