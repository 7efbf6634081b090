/*
 * Creates the SmAntiFraud SDK in prepare, using the channel from EnvironmentService and an
 * organization string, and only in the process named after the package. Any Throwable thrown
 * during setup is caught and printed, so it does not escape prepare. execute is empty.
 */
package com.mt.application.init

import android.app.Application
import app.init.AbstractAppInitTask
import com.bx.calmelor.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.velvatra.environment.EnvironmentService

/**
 * @Description 数盟初始化
 */
class ShumeiInit : AbstractAppInitTask(){

    override fun prepare(application: Application) {
        AppMethodBeat.i(4483)
        try {
            val options = SmAntiFraud.SmOption()
            options.setChannel(EnvironmentService.getInstance().channel)
            options.setOrganization("YOUR_ORGANIZATION_KEY")
            // The context comes from EnvironmentService, not from the application parameter.
            SmAntiFraud.create(EnvironmentService.getInstance().context, options)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        AppMethodBeat.o(4483)
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4484)
        AppMethodBeat.o(4484)
    }

    override fun isEnabledFor(application: Application, procName: String): Boolean {
        AppMethodBeat.i(4485)
        // True only when the process name equals the package name, which is the main process.
        val isEnabledFor = application.packageName == procName
        AppMethodBeat.o(4485)
        return isEnabledFor
    }

    override fun getName(): String {
        return "Shumei"
    }

}
