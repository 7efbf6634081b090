/*
 * Builds the main list of init tasks and reports each task's duration. The init block adds
 * seventeen tasks in a fixed order. Sync and async start times are kept in two maps keyed by task
 * tag. Each end hook turns its start time into a millisecond duration, logs it through
 * CalmelorMonitor under its own event name, and removes the entry. An end hook expects that the
 * matching start hook has already run for the same tag.
 */
package com.mt.application.init

import app.init.AppInitManager
import com.bx.calmelor.CalmelorMonitor
import com.bx.calmelor.trace.core.AppMethodBeat
import java.util.HashMap

/**
 * @Description 初始化任务管理，上报各任务耗时
 */
class MainInitManager : AppInitManager(){

    /**
     * Start times of synchronous tasks, keyed by tag. Entries are removed after reporting, so the
     * map holds only tasks that have started and not yet ended.
     */
    private val startTimes: MutableMap<String, Long> = HashMap()

    /**
     * Async start times are kept separately so that sync and async timings of the same tag do not
     * clash.
     */
    private val asyncStartTimes: MutableMap<String, Long> = HashMap()

    /**
     * Registration order is CalmelorInit first, then the loader, router and Rx handler, ahead of the
     * modules that use them.
     */
    init {
        AppMethodBeat.i(4511)
        addTask(CalmelorInit())
        addTask(SoLoaderInit())
        addTask(RouterInit())
        addTask(RxJavaInit())
        addTask(MmkvInit())
        addTask(NetModuleInitializer())
        addTask(ImageInit())
        addTask(PushInit())
        addTask(ImInit())
        addTask(MercuryInitModule())
        addTask(CrashReportInit())
        addTask(AnalyticsInit())
        addTask(LuxInit())
        addTask(RefreshInit())
        addTask(H5Init())
        addTask(H5GameInit())
        addTask(GameInit())
        AppMethodBeat.o(4511)
    }

    companion object {
        private val TAG = MainInitManager::class.java.simpleName
    }

    override fun onTaskStart(tag: String) {
        AppMethodBeat.i(4505)
        startTimes[tag] = System.currentTimeMillis()
        AppMethodBeat.o(4505)
    }

    override fun onTaskEnd(tag: String) {
        AppMethodBeat.i(4507)
        if (startTimes == null) {
            AppMethodBeat.o(4507)
            return
        }
        val endTime = System.currentTimeMillis()
        val startTime = startTimes[tag]
        // Example: start 2000 and end 2040 report 40 ms under TG_Application_Init. If no start was
        // stored for this tag, the !! throws.
        val duration = endTime - startTime!!
        CalmelorMonitor.logTimedEvent("TG_Application_Init", tag, duration)
        startTimes.remove(tag)
        AppMethodBeat.o(4507)
    }

    override fun onAsyncTaskStart(tag: String) {
        AppMethodBeat.i(4508)
        asyncStartTimes[tag] = System.currentTimeMillis()
        AppMethodBeat.o(4508)
    }

    override fun onAsyncTaskEnd(tag: String) {
        AppMethodBeat.i(4509)
        if (startTimes == null) {
            AppMethodBeat.o(4509)
            return
        }
        val endTime = System.currentTimeMillis()
        val startTime = asyncStartTimes[tag]
        val duration = endTime - startTime!!
        // Removing the tag lets a later run of the same task start fresh and not reuse an old
        // time.
        CalmelorMonitor.logTimedEvent("TG_Application_AsyInit", tag, duration)
        asyncStartTimes.remove(tag)
        AppMethodBeat.o(4509)
    }

}
