/*
 * Configures LuxConfig in prepare with style 1 and registers the empty, loading and network-error
 * state view classes. execute is empty.
 */
package com.mt.application.init

import android.app.Application
import app.init.AbstractAppInitTask
import app.lux.LuxConfig
import app.state.EmptyStateView
import app.state.LoadingStateView
import app.state.NetErrorStateView
import com.bx.calmelor.trace.core.AppMethodBeat

class LuxInit : AbstractAppInitTask() {

    override fun prepare(application: Application) {
        AppMethodBeat.i(4514)
        LuxConfig.init(application, LuxConfig.StyleBuilder().setStyle(1))
        // This runs after LuxConfig.init, so the style is configured before the state classes are
        // registered.
        LuxConfig.registerStates(EmptyStateView::class.java, LoadingStateView::class.java, NetErrorStateView::class.java)
        AppMethodBeat.o(4514)
    }


    override fun execute(application: Application) {
        AppMethodBeat.i(4515)
        AppMethodBeat.o(4515)
    }

    override fun getName(): String {
        return "Lux"
    }

}
