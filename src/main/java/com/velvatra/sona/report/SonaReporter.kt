/*
 * Static entry points that forward attributes and events to the current ReportEngine instance,
 * skipping the call when none is set.
 */
package com.velvatra.sona.report

import com.bx.calmelor.trace.core.AppMethodBeat

object SonaReporter {

    fun putAttribute(key: String, value: String) {
        AppMethodBeat.i(3707)
        ReportEngine.getInstance()?.putAttribute(key, value)
        AppMethodBeat.o(3707)
    }

    fun report(event: SonaReportEvent) {
        AppMethodBeat.i(3709)
        ReportEngine.getInstance()?.report(event)
        AppMethodBeat.o(3709)
    }

    fun release() {
        AppMethodBeat.i(3710)
        // The old engine is torn down before create() is called.
        stopHandler()
        ReportEngine.create()
        AppMethodBeat.o(3710)
    }

    fun stopHandler() {
        AppMethodBeat.i(3711)
        // quitSafely still runs messages already due, then stops the looper.
        ReportEngine.getInstance()?.handler?.looper?.quitSafely()
        ReportEngine.setInstance(null)
        AppMethodBeat.o(3711)
    }
}
