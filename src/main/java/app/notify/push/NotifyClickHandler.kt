package app.notify.push

import app.tracking.TrackerApi

/**
 * Push notification helpers of the app side.
 */
object NotifyClickHandler {

    /**
     * Reports whether notifications are switched on for this device, "1" or "0".
     */
    @JvmStatic
    fun reportDeviceNotificationStatus() {
        val status = if (NotificationSettingsHelper.isNotificationEnabled()) "1" else "0"
        TrackerApi.trackEvent("push_notification_status", "status", status)
    }
}
