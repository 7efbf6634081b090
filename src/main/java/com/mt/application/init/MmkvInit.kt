/*
 * Initializes MMKV with the application during prepare; execute does nothing, and whether the task
 * runs in a given process is decided by the base class's isEnabledFor.
 */
package com.mt.application.init

import android.app.Application
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tencent.mmkv.MMKV
import app.init.AbstractAppInitTask

/**
 * MMKV 初始化
 */
class MmkvInit : AbstractAppInitTask() {
    override fun prepare(application: Application) {
        AppMethodBeat.i(4409)
        // MMKV must be initialized before any MMKV instance is opened.
        MMKV.initialize(application)
        AppMethodBeat.o(4409)
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4410)
        AppMethodBeat.o(4410)
    }

    override fun isEnabledFor(application: Application, processName: String): Boolean {
        AppMethodBeat.i(4411)
        var enabledFor = super.isEnabledFor(application, processName)
        AppMethodBeat.o(4411)
        return enabledFor
    }

    override fun getName(): String {
        return "MMKV_"
    }

}
