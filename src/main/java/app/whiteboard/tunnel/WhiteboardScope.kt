/*
 * Runs all whiteboard coroutine work, one task at a time, on a single pool thread.
 */
package app.whiteboard.tunnel

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

// Coroutine scope backed by a single dedicated whiteboard thread.
object WhiteboardScope {
    private val threadPool: ExecutorService = Executors.newFixedThreadPool(1, object : ThreadFactory {
        // The counter grows only when the pool makes a new thread, for example after the worker
        // dies, so names go -1, then -2.
        private val counter = AtomicInteger(1)
        
        override fun newThread(r: Runnable): Thread =
            Thread(r, "mercury-whiteboard-${counter.getAndIncrement()}")
    })

    /**
     * CoroutineScope adds a plain Job here, so one uncaught child failure cancels the whole scope.
     */
    val scope: CoroutineScope = CoroutineScope(threadPool.asCoroutineDispatcher())
}
