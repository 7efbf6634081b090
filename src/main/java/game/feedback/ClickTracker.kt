/*
 * Sends a click event for the given element id to the tracker under a fixed page id. It attaches
 * one "source" entry taken from the current h5 event's params.
 */
package game.feedback

import app.renbetor.RenbeTorSender
import app.tracking.TrackerApi
import com.bx.calmelor.trace.core.AppMethodBeat
import java.util.HashMap

object ClickTracker {
    init {
        AppMethodBeat.i(17408)
        AppMethodBeat.o(17408)
    }

    fun reportElementClick(elementId: String) {
        AppMethodBeat.i(17407)
        val hashMap = HashMap<String, String>()
        val event = RenbeTorSender.h5Event
        var source = ""
        if (event != null) {
            // A missing event, missing params or missing key all give an empty source, so the map
            // always holds exactly one entry.
            source = event.params?.getString("source") ?: ""
        }
        hashMap["source"] = source
        TrackerApi.trackEvent(elementId, "PageId-BCD6FG28", hashMap)
        AppMethodBeat.o(17407)
    }
}
