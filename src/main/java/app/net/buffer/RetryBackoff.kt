/*
 * Computes retry delays that grow along a capped Fibonacci table: escalate moves one step forward,
 * reset returns to the start, and currentDelayMillis reads the current step.
 */
package app.net.buffer

import com.bx.calmelor.trace.core.AppMethodBeat
import java.util.concurrent.atomic.AtomicInteger

/**
 * 重试回退控制器，使用斐波那契数列作为回退的依据
 */
class RetryBackoff {

    private val index = AtomicInteger(0)
    private val FIBONACCI = arrayOf(0, 1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89)
    private val lock = Any()

    fun currentDelayMillis(): Long {
        AppMethodBeat.i(1570)
        synchronized(lock) {
            // Index 0 gives a 0 ms first delay; after five escalate calls it is 5 * 1000 = 5000
            // ms, and escalation stops at index 11 (89000 ms).
            val delay = FIBONACCI[index.get()] * 1000L
            AppMethodBeat.o(1570)
            return delay
        }
    }

    fun escalate() {
        AppMethodBeat.i(1571)
        synchronized(lock) {
            if (index.get() < FIBONACCI.size - 1) {
                index.incrementAndGet()
            }
        }
        AppMethodBeat.o(1571)
    }

    fun reset() {
        AppMethodBeat.i(1572)
        synchronized(lock) {
            index.set(0)
        }
        AppMethodBeat.o(1572)
    }
}
