/*
 * Initializes SoLoader with the application in prepare, passing false for native exopackage mode.
 * execute is empty.
 */
package com.mt.application.init

import android.app.Application
import app.init.AbstractAppInitTask
import com.bx.calmelor.trace.core.AppMethodBeat
import com.facebook.soloader.SoLoader

class SoLoaderInit : AbstractAppInitTask() {

    override fun prepare(application: Application) {
        AppMethodBeat.i(4486)
        SoLoader.init(application, false)
        AppMethodBeat.o(4486)
    }


    override fun execute(application: Application) {

    }

    override fun getName(): String {
        return "SoLoader"
    }

}
