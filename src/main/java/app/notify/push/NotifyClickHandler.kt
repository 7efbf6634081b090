package app.notify.push

import android.content.Intent
import android.net.Uri
import app.tracking.TrackerApi

/**
 * Push notification helpers of the app side: the device's notification switch, and a notification
 * click that carries its route as the push payload's "urlScheme" extra instead of the intent data.
 */
object NotifyClickHandler {

    private const val URL_SCHEME_KEY = "urlScheme"

    /**
     * Reports whether notifications are switched on for this device, "1" or "0".
     */
    @JvmStatic
    fun reportDeviceNotificationStatus() {
        val status = if (NotificationSettingsHelper.isNotificationEnabled()) "1" else "0"
        TrackerApi.trackEvent("push_notification_status", "status", status)
    }

    @JvmStatic
    fun isPushIntent(intent: Intent?): Boolean {
        return !intent?.getStringExtra(URL_SCHEME_KEY).isNullOrEmpty()
    }

    @JvmStatic
    fun parseUrlScheme(intent: Intent?): Uri? {
        val url = intent?.getStringExtra(URL_SCHEME_KEY)
        return if (url.isNullOrEmpty()) null else Uri.parse(url)
    }

    /**
     * Reports the click with the route it opens.
     */
    @JvmStatic
    fun handleNotifyIntent(intent: Intent?) {
        TrackerApi.trackEvent("push_notification_click", URL_SCHEME_KEY, intent?.getStringExtra(URL_SCHEME_KEY))
    }
}
