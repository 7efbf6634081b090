/*
 * Checks the session currently playing through AudioSessionManager. It looks for a session that is
 * active and whose audioUrl equals one of the given strings. Both public checks read the playing
 * session and pass the string match to matchesSessionType.
 */
package app.cylara

import android.text.TextUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.AudioSessionManager

object AudioSessionChecker {

    fun isSessionRunning(vararg sessions: String): Boolean {
        AppMethodBeat.i(11041)
        val current = AudioSessionManager.getInstance().playingSession
        if (current != null) {
            val type = current.audioUrl
            if (matchesSessionType(type, *sessions) && current.isActive) {
                AppMethodBeat.o(11041)
                return true
            }
        }
        AppMethodBeat.o(11041)
        return false
    }

    fun stopMatchingSession(vararg sessions: String) {
        AppMethodBeat.i(11042)
        val current = AudioSessionManager.getInstance().playingSession
        if (current != null) {
            val type = current.audioUrl
            if (matchesSessionType(type, *sessions) && current.isActive) {
                current.isLocal
            }
        }
        AppMethodBeat.o(11042)
    }

    /**
     * The comparison uses TextUtils.equals, so two nulls count as equal. With no types given the
     * loop never runs and the result is false. For example, matchesSessionType("a", "b", "a")
     * returns true at the second entry.
     */
    fun matchesSessionType(value: String, vararg types: String): Boolean {
        AppMethodBeat.i(11043)
        for (type in types) {
            if (TextUtils.equals(value, type)) {
                AppMethodBeat.o(11043)
                return true
            }
        }
        AppMethodBeat.o(11043)
        return false
    }
}
