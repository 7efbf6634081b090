/*
 * Sets up the service layer, the network module and the API definitions during prepare. Any
 * failure is reported to a monitor instead of being propagated.
 */
package com.mt.application.init

import android.app.Application
import android.util.Log
import app.init.AbstractAppInitTask
import app.service.ServiceInitializer
import com.bx.calmelor.CalmelorMonitor
import com.mt.utils.ApiInitializer
import com.mt.utils.CrashReasonUtil
import com.elralix.net.NetModule
import com.velvatra.environment.EnvironmentService

class NetModuleInitializer : AbstractAppInitTask() {
    override fun getName(): String = "NetModuleInit"

    override fun prepare(application: Application) {
        try {
            val environmentService = EnvironmentService.getInstance()
            // The second argument is true only when the environment is not debug.
            ServiceInitializer.init(application, !environmentService.isDebug)
            NetModule.init(application)
            ApiInitializer.init()
        } catch (e: Throwable) {
            // Catching Throwable also covers Errors. The reason extracted from the stack trace and
            // the full trace are both sent to CalmelorMonitor.
            val stackTraceString = Log.getStackTraceString(e)
            CalmelorMonitor.logError(
                "ModuleInit", "Exception", CrashReasonUtil.extractReason(stackTraceString),
                stackTraceString
            )
        }
    }

    override fun execute(application: Application) {
    }
}
