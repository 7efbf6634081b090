/*
 * Provides one shared coroutine scope whose dispatcher wraps a fixed pool of a single thread. All
 * coroutines launched in it therefore run on that thread, one at a time between suspension points.
 */
package app.net.protocol

import com.bx.calmelor.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object NettyScope {

    val scope: CoroutineScope

    private val threadPool = Executors.newFixedThreadPool(1, object : ThreadFactory {

        init {
            AppMethodBeat.i(1604)
            AppMethodBeat.o(1604)
        }

        private val threadCount = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            AppMethodBeat.i(1603)
            // The counter starts at 1, so the first thread is named "mercury-netty-1".
            val thread = Thread(r, "mercury-netty-" + threadCount.getAndIncrement())
            AppMethodBeat.o(1603)
            return thread
        }

    })

    init {
        AppMethodBeat.i(1614)
        scope = CoroutineScope(threadPool.asCoroutineDispatcher())
        AppMethodBeat.o(1614)
    }
}
