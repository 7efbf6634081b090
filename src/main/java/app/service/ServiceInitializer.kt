package app.service

import android.app.Application
import com.velvatra.accountservice.AccountService
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService

/**
 * Hands the application to the service facades that the app finds through ARouter, before the
 * network module uses them; the debug service only outside release builds.
 */
object ServiceInitializer {
    @JvmStatic
    fun init(application: Application, isRelease: Boolean) {
        EnvironmentService.getInstance().init(application)
        AccountService.getInstance().init(application)
        if (!isRelease) DebugService.getInstance().init(application)
    }
}
