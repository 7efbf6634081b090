/*
 * Hands out negative message IDs from -1 downward, starting over at -1 once the counter reaches
 * 8,000,000.
 */
package app.net.protocol

import com.bx.calmelor.trace.core.AppMethodBeat
import java.util.concurrent.atomic.AtomicInteger

/**
 * 消息ID生成器，生成递减的负数ID，计数达到 8000000 后归零
 */
object MessageIdGenerator {

    private val counter = AtomicInteger(0)

    fun next(): Int {
        AppMethodBeat.i(1618)
        // For example, when the counter is 7,999,999 the call returns -8,000,000, and the next
        // call resets the counter and returns -1.
        if (counter.get() >= 8_000_000) {
            counter.set(0)
        }
        val i = -counter.incrementAndGet()
        AppMethodBeat.o(1618)
        return i
    }
}
