/*
 * Sets up routing in prepare by calling RouteTables.register and then ARouter.init with the
 * application. execute does nothing.
 */
package com.mt.application.init

import android.app.Application
import app.init.AbstractAppInitTask
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.router.RouteTables

class RouterInit : AbstractAppInitTask() {

    override fun prepare(application: Application) {
        AppMethodBeat.i(4475)
        RouteTables.register()
        ARouter.init(application)
        AppMethodBeat.o(4475)
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4476)
        AppMethodBeat.o(4476)
    }

    override fun getName(): String {
        return "Router"
    }

}
