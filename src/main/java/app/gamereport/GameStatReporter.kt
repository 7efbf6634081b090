/*
 * A lazily created, thread-safe singleton that forwards each error report to CalmelorMonitor,
 * tagging it with the current gameId.
 */
package app.gamereport

import com.bx.calmelor.CalmelorMonitor
import kotlin.LazyThreadSafetyMode

class GameStatReporter private constructor() {
    companion object {
        private val instanceHolder: GameStatReporter by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            { GameStatReporter() })

        @JvmStatic
        fun getInstance(): GameStatReporter {
            return instanceHolder
        }
    }

    fun report(scene: String, event: String, reason: String, extra: String? = null) {
        // Null values are printed as text: a null gameId and a null extra give "gameId:null,
        // null".
        CalmelorMonitor.logError(scene, event, reason, "gameId:$gameId,  " + extra)
    }

    var gameId: String? = null
}
