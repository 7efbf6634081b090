/*
 * Provides a coroutine scope backed by one dedicated thread, so coroutines launched in it never
 * run in parallel with each other.
 */
package app.chatroom2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

@Suppress("unused")
object ChatRoomScope {

    /**
     * A fixed pool of size one; its thread is named with a counter starting at 1.
     */
    private val threadPool = Executors.newFixedThreadPool(1, object : ThreadFactory {
        private val threadNumber = AtomicInteger(1)

        override fun newThread(r: Runnable?): Thread {
            return Thread(r, "mercury-chatroom-${threadNumber.andIncrement}")
        }

    })

    val scope: CoroutineScope = CoroutineScope(ChatRoomScope.threadPool.asCoroutineDispatcher())

}
