package app.notify.push

import androidx.core.app.NotificationManagerCompat
import com.velvatra.environment.EnvironmentService

/**
 * Whether the user lets this app post notifications.
 */
object NotificationSettingsHelper {

    @JvmStatic
    fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(EnvironmentService.getInstance().context).areNotificationsEnabled()
    }
}
