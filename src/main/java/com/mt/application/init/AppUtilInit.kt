/*
 * Registers AppLifecycleManager with the application in the main process only; CrashReportInit
 * later uses its activity list and background events. Failures are printed and swallowed, and
 * execute does nothing.
 */
package com.mt.application.init

import android.app.Application

import app.init.AbstractAppInitTask
import app.lifecycle.AppLifecycleManager

import com.bx.calmelor.trace.core.AppMethodBeat

class AppUtilInit : AbstractAppInitTask() {
    override fun prepare(application: Application) {
        AppMethodBeat.i(4344);
        try {
            val appUtils = AppLifecycleManager.getInstance()
            //注册生命周期回调
            appUtils.register(application)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        AppMethodBeat.o(4344);
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4345);
        AppMethodBeat.o(4345);
    }

    override fun isEnabledFor(application: Application, processName: String): Boolean {
        AppMethodBeat.i(4346);
        // A process named "package:cocos" does not match, so it skips registration.
        val isMainProcess = application.packageName == processName
        AppMethodBeat.o(4346);
        return isMainProcess
    }

    override fun getName(): String {
        return "AppUtil"
    }
}
