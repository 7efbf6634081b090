/*
 * Registers four init tasks and reports how long each one takes through CalmelorMonitor.
 * Synchronous and asynchronous runs have their own start-time maps keyed by task tag. The start
 * hook records the current time in milliseconds. The matching end hook subtracts that time, logs
 * the result under an event name for its kind, and removes the entry. Each end call needs an
 * earlier start call with the same tag.
 */
package com.mt.application.init

import app.init.AppInitManager
import com.bx.calmelor.CalmelorMonitor
import com.bx.calmelor.trace.core.AppMethodBeat
import java.util.HashMap

/**
 * @Description 初始化任务管理，上报各任务耗时
 */
class AsyncInitManager : AppInitManager(){

    /**
     * Start times in milliseconds of synchronous tasks, keyed by tag. A second start for the same
     * tag overwrites the first, and onTaskEnd removes the entry once it has reported.
     */
    private val startTimes: MutableMap<String, Long> = HashMap()

    /**
     * Kept apart from startTimes so that a sync run and an async run with the same tag do not
     * overwrite each other's start time.
     */
    private val asyncStartTimes: MutableMap<String, Long> = HashMap()

    init {
        AppMethodBeat.i(4498)
        addTask(ShumeiInit())
        addTask(AppUtilInit())
        addTask(MercuryInitModule())
        addTask(LoganInit())
        AppMethodBeat.o(4498)
    }

    companion object {
        private val TAG = MainInitManager::class.java.simpleName
    }

    override fun onTaskStart(tag: String) {
        AppMethodBeat.i(4490)
        startTimes[tag] = System.currentTimeMillis()
        AppMethodBeat.o(4490)
    }

    override fun onTaskEnd(tag: String) {
        AppMethodBeat.i(4492)
        if (startTimes == null) {
            AppMethodBeat.o(4492)
            return
        }
        val endTime = System.currentTimeMillis()
        val startTime = startTimes[tag]
        // Example: a start stored at 1000 and an end read at 1250 give 250 ms. If no start was
        // stored for this tag, the !! throws NullPointerException.
        val duration = endTime - startTime!!
        CalmelorMonitor.logTimedEvent("TG_Application_Init", tag, duration)
        startTimes.remove(tag)
        AppMethodBeat.o(4492)
    }

    override fun onAsyncTaskStart(tag: String) {
        AppMethodBeat.i(4494)
        asyncStartTimes[tag] = System.currentTimeMillis()
        AppMethodBeat.o(4494)
    }

    override fun onAsyncTaskEnd(tag: String) {
        AppMethodBeat.i(4496)
        if (startTimes == null) {
            AppMethodBeat.o(4496)
            return
        }
        val endTime = System.currentTimeMillis()
        val startTime = asyncStartTimes[tag]
        val duration = endTime - startTime!!
        // Async durations go under their own event name, so they can be told apart from sync ones.
        CalmelorMonitor.logTimedEvent("TG_Application_AsyInit", tag, duration)
        asyncStartTimes.remove(tag)
        AppMethodBeat.o(4496)
    }

}
