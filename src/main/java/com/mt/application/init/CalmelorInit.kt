/*
 * Sets up CalmelorMonitor in prepare with the application and a fixed id, then passes it a list of
 * activity class names. execute does no work.
 */
package com.mt.application.init

import android.app.Application
import app.init.AbstractAppInitTask
import com.bx.calmelor.CalmelorMonitor
import com.bx.calmelor.trace.core.AppMethodBeat

class CalmelorInit : AbstractAppInitTask() {

    override fun prepare(application: Application) {
        AppMethodBeat.i(4487)
        CalmelorMonitor.initCalmelor(application, "8")
        // These names are plain strings, so renaming or moving those classes does not update this
        // list.
        CalmelorMonitor.setActivities(mutableListOf("com.velvatra.getui.push.PushArrivalsActivity","com.igexin.sdk.GActivity"))
        AppMethodBeat.o(4487)
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4488)
        AppMethodBeat.o(4488)
    }

    override fun getName(): String {
        return "Calmelor"
    }

}
