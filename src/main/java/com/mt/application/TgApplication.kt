/*
 * Application entry point that installs MultiDex and runs MainInitManager's tasks on every create.
 * AsyncInitManager's tasks run only once the agreement has been accepted. Startup times are
 * recorded in nanoseconds in startTime and endTime.
 */
package com.mt.application

import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import app.storage.CommonPreferences as SpCommon

import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.application.init.AsyncInitManager
import com.mt.application.init.MainInitManager
import com.mt.utils.ProcessUtils

class TgApplication : MultiDexApplication() {
    companion object {
        @JvmField
        var startTime = System.nanoTime()
        @JvmField
        var endTime = 0L
    }

    private val mInitManager: MainInitManager

    init {
        AppMethodBeat.i(4338);
        mInitManager = MainInitManager()
        AppMethodBeat.o(4338);
    }

    override fun attachBaseContext(base: Context) {
        AppMethodBeat.i(4336);
        super.attachBaseContext(base)
        // startTime keeps its class-load value unless an earlier onCreate in this process has
        // already set endTime.
        if (endTime > 0) {
            startTime = System.nanoTime()
        }
        MultiDex.install(base)
        AppMethodBeat.o(4336);
    }

    override fun onCreate() {
        AppMethodBeat.i(4337);
        super.onCreate()
        mInitManager.initAll(this)

        val commonPrefs = SpCommon.getInstance();
        // If the agreement has not been accepted, the async tasks are skipped for this process.
        if (commonPrefs.isAgreementAccepted) {
            AsyncInitManager().initAll(this)
        }
        val processName = ProcessUtils.getProcessName(this)
        // endTime is set only in the main process; in other processes it stays 0.
        if (ProcessUtils.isMainProcess(packageName, processName)) {
            endTime = System.nanoTime()
        }
        AppMethodBeat.o(4337);
    }
}
