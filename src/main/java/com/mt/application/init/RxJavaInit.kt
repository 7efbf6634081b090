/*
 * Installs a global RxJava error handler that prints the stack trace of errors RxJava cannot
 * deliver to a subscriber, such as errors raised after a stream is disposed. The handler is a
 * singleton Consumer, and isEnabledFor just defers to the base class.
 */
package com.mt.application.init

import android.app.Application
import app.init.AbstractAppInitTask
import com.bx.calmelor.trace.core.AppMethodBeat

class RxJavaInit : AbstractAppInitTask() {

    object RxErrorLogger : io.reactivex.functions.Consumer<Throwable>{
        override fun accept(t: Throwable?) {
            AppMethodBeat.i(4477)
            logError(t)
            AppMethodBeat.o(4477)
        }

        fun logError(e: Throwable?) {
            AppMethodBeat.i(4478)
            // A null Throwable prints nothing.
            e?.printStackTrace()
            AppMethodBeat.o(4478)
        }

    }

    override fun prepare(application: Application) {
        AppMethodBeat.i(4480)
        // With no handler set, RxJava 2 passes undeliverable errors to the thread's uncaught
        // exception handler, which normally crashes the app.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(RxErrorLogger)
        AppMethodBeat.o(4480)
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4481)
        AppMethodBeat.o(4481)
    }

    override fun isEnabledFor(application: Application, procName: String): Boolean {
        AppMethodBeat.i(4482)
        var enabledFor = super.isEnabledFor(application, procName)
        AppMethodBeat.o(4482)
        return enabledFor
    }

    override fun getName(): String {
        return "RxJava"
    }

}
