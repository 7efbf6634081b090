/*
 * Runs submitted tasks one at a time, in submission order, on one thread from the given factory,
 * and holds the rest in an unbounded queue.
 */
package com.bx.calmelor.storage

import com.bx.calmelor.CalmelorLogger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * @Description: 单线程ThreadPoolExecutor
 *
 */
internal class SingleThreadExecutor(threadFactory: ThreadFactory) :
    ThreadPoolExecutor(
        1,
        1,
        0,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(),
        threadFactory,
        RejectedTaskHandler
    ) {
    /**
     * Logs and drops a rejected task instead of throwing RejectedExecutionException, so a call to
     * execute after shutdown does not fail.
     */
    private object RejectedTaskHandler : RejectedExecutionHandler {
        override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
            CalmelorLogger.logError("Calmelor", "Task Rejected!!!Too Many Task!!!")
        }
    }
}
