/*
 * Starts the IM client in every process this task runs in, and sets up the message module only in
 * the process named after the package. isEnabledFor caches the process name that isMainProcess
 * later compares against, so isEnabledFor must be called before prepare.
 */
package com.mt.application.init

import android.app.Application
import com.bx.calmelor.trace.core.AppMethodBeat
import app.nim.NIMInit
import app.init.AbstractAppInitTask

class ImInit : AbstractAppInitTask() {
    /**
     * Holds the process name from the most recent isEnabledFor call and starts as an empty string.
     */
    private var curProcessName: String? = ""

    override fun prepare(application: Application?) {
        AppMethodBeat.i(4396)
        //初始化IM客户端
        NIMInit.initIMClient()
        //仅在主进程中初始化
        if (isMainProcess(application)) {
            //消息模块
            NIMInit.initMessageModule()
        }
        AppMethodBeat.o(4396)
    }

    override fun isEnabledFor(application: Application?, processName: String?): Boolean {
        AppMethodBeat.i(4397)
        curProcessName = processName
        val enabledFor = super.isEnabledFor(application, processName)
        AppMethodBeat.o(4397)
        return enabledFor
    }

    override fun getName(): String {
        return "im"
    }

    private fun isMainProcess(application: Application?): Boolean {
        AppMethodBeat.i(4398)
        // If application is null, the safe call gives null, and that equals curProcessName only
        // when the cached name is also null.
        val isMainprocess = application?.packageName == curProcessName
        AppMethodBeat.o(4398)
        return isMainprocess
    }

    override fun execute(application: Application?) {
        //无需执行任何任务，仅做提前初始化
    }
}
