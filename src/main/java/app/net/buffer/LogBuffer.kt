/*
 * Keeps two independent string logs, an unbounded list and a recent-only queue, each guarded by
 * its own lock object so that writers to one never wait on the other. The getters hand back the
 * live collections themselves, not snapshots.
 */
package app.net.buffer

import com.bx.calmelor.trace.core.AppMethodBeat
import org.apache.commons.collections4.queue.CircularFifoQueue

/**
 * 日志缓存：一个不限长度的日志列表，以及只保留最近 CAPACITY 条日志的循环队列
 */
class LogBuffer {

    companion object {
        const val CAPACITY = 50
    }

    private val messages = ArrayList<String>()
    private val messagesLock = Any()

    fun addMessage(string: String) {
        AppMethodBeat.i(1541)
        synchronized(messagesLock) {
            messages.add(string)
        }
        AppMethodBeat.o(1541)
    }

    fun clearMessages() {
        AppMethodBeat.i(1544)
        synchronized(messagesLock) {
            messages.clear()
        }
        AppMethodBeat.o(1544)
    }

    fun getMessages(): ArrayList<String> {
        return messages
    }

    /**
     * A CircularFifoQueue evicts its oldest element when full, so with CAPACITY 50 adding a 51st
     * string drops the first one.
     */
    private val recentLogs = CircularFifoQueue<String>(CAPACITY)
    private val recentLock = Any()

    fun addRecent(string: String) {
        AppMethodBeat.i(1548)
        synchronized(recentLock) {
            recentLogs.add(string)
        }
        AppMethodBeat.o(1548)
    }

    fun clearRecent() {
        AppMethodBeat.i(1549)
        synchronized(recentLock) {
            recentLogs.clear()
        }
        AppMethodBeat.o(1549)
    }

    fun getRecent(): CircularFifoQueue<String> {
        return recentLogs
    }
}
