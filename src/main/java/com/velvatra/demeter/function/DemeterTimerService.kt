/*
 * Drives periodic uploads from a dedicated HandlerThread. Each MSG_TICK hands
 * DemeterManager.upload to a shared executor and re-posts itself after
 * LogConfig.uploadIntervalMillis, so once start is called the loop keeps running.
 */
package com.velvatra.demeter.function

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.executor.LogConfig
import app.executor.ThreadPoolHolder

/**
 * <p>
 * 上传服务
 *
 */
class DemeterTimerService : Handler.Callback {
    private val MSG_TICK = 101
    private var handler: Handler? = null

    constructor() {
        val thread = HandlerThread("DemeterTimerThread")
        thread.start()
        handler = Handler(thread.looper, this)
    }

    fun start() {
        handler?.sendEmptyMessage(MSG_TICK)
    }

    override fun handleMessage(msg: Message?): Boolean {
        handler ?: return true
        msg ?: return true
        if (msg.what == MSG_TICK) {
            ThreadPoolHolder.getExecutor().execute {
                DemeterManager.upload()
            }
            // Rescheduling right away, not after the upload, keeps the interval independent of how
            // long an upload takes.
            handler!!.sendEmptyMessageDelayed(MSG_TICK, LogConfig.uploadIntervalMillis)
        }
        return true
    }

    companion object {
        @JvmStatic
        val instance: DemeterTimerService
            get() {
                return instanceLazy.value
            }

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DemeterTimerService() }
    }
}
