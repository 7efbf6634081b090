/*
 * Registers GamePluginRegistrar as a global installer with PluginManager during prepare, but only
 * in the process named after the package; execute does nothing.
 */
package com.mt.application.init

import android.app.Application
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.PluginManager
import com.velvatra.game.render.GamePluginRegistrar
import app.init.AbstractAppInitTask

class H5GameInit : AbstractAppInitTask() {
    override fun prepare(application: Application?) {
        AppMethodBeat.i(4388)
        PluginManager.registerGlobalInstaller(GamePluginRegistrar())
        AppMethodBeat.o(4388)
    }

    override fun execute(application: Application?) {
    }

    override fun isEnabledFor(application: Application, processName: String?): Boolean {
        AppMethodBeat.i(4389)
        // A null processName never equals the package name, so the task stays disabled when the
        // process name is unknown.
        var isEnabled = application.packageName == processName
        AppMethodBeat.o(4389)
        return isEnabled
    }

    override fun getName(): String {
        return "H5GameInit"
    }
}
