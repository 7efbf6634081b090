/*
 * Rate-limits actions through one shared state. Debounce runs only the last call made within the
 * delay, on a Timer thread, while throttle runs a call at once unless one ran within the delay.
 */
package app.network2

import java.util.Timer
import java.util.TimerTask

object ActionDebouncer {
    private const val defaultDelay = 300L
    var pendingTimer: Timer? = null

    private class DebounceTask(private val action: () -> Unit, private val delay: Long) : TimerTask() {
        override fun run() {
            action()
            pendingTimer = null
        }
    }

    fun debounce(delay: Long = defaultDelay, doThing: () -> Unit) {
        // Cancelling the earlier timer drops its pending action, so only the newest call survives.
        pendingTimer?.cancel()
        pendingTimer = Timer().apply {
            schedule(DebounceTask(doThing, delay), delay)
        }
    }

    var lastRunTime: Long = 0
    fun throttle(delay: Long = defaultDelay, onSkipped: (() -> Unit)? = null, doThing: () -> Unit) {
        // Shared by every caller: with 300 ms, a call made 200 ms after the last run is skipped
        // and onSkipped fires.
        if (System.currentTimeMillis() - lastRunTime > delay) {
            doThing()
            lastRunTime = System.currentTimeMillis()
        } else {
            onSkipped?.invoke()
        }
    }
}
