package com.velvatra.sona.component.connection

import android.os.Handler
import android.os.Looper

/**
 * The queue the room's channels share: a message id seen within the expire time is dropped, so a
 * message that reaches the room through both channels during a hot switch is handled once. At most
 * [size] ids are kept; expired ids are cleared every [timeout] ms on the connection's looper.
 */
class MessageQueue(
    val arrivalSwitch: Boolean,
    private val size: Int,
    private val expireTime: Long,
    private val timeout: Long,
    looper: Looper?
) {
    private val seen = LinkedHashMap<String, Long>()
    private val handler = looper?.let { Handler(it) }
    private val sweep = object : Runnable {
        override fun run() {
            synchronized(seen) { expire(System.currentTimeMillis()) }
            handler?.postDelayed(this, timeout)
        }
    }

    init {
        handler?.postDelayed(sweep, timeout)
    }

    private fun expire(now: Long) {
        val it = seen.values.iterator()
        while (it.hasNext()) if (now - it.next() > expireTime) it.remove()
    }

    /** False for a message whose id was already accepted; a message without an id is always accepted. */
    fun accept(messageId: String?): Boolean {
        if (messageId.isNullOrEmpty()) return true
        synchronized(seen) {
            val now = System.currentTimeMillis()
            expire(now)
            if (seen.containsKey(messageId)) return false
            seen[messageId] = now
            while (seen.size > size) seen.remove(seen.keys.first())
            return true
        }
    }

    fun release() {
        handler?.removeCallbacks(sweep)
        synchronized(seen) { seen.clear() }
    }
}
