/*
 * Sends conference create, join, leave and dismiss packets through TunnelManager, building each
 * packet with RtsPacketFactory. Reserve and join send only inside a TunnelManager.whenConnected
 * block; that block first starts a 25-second coroutine in WhiteboardScope, which invokes the
 * matching timeout callback unless the job is cancelled. Starting a new request of the same kind
 * cancels the previous timer. Every request method except dispatchData records its conference as
 * currentConference and returns right away with null.
 */
package app.whiteboard.tunnel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ConferenceManager {

    /**
     * This same code is used in both the reserve and join timeout errors.
     */
    const val errorCode = -1

    var currentConference: RTSConference? = null

    fun reserveConference(conference: RTSConference): RTSError? {
        currentConference = conference
        // The timer is started inside the deferred block, so the 25 seconds are counted from when
        // that block runs, not from this call.
        TunnelManager.whenConnected {
            startReserve(conference)
        }
        return null
    }

    var reserveJob: Job? = null

    var reserveTimeoutCallback: ((RTSConference, RTSError?) -> Unit)? = null

    private fun startReserve(conference: RTSConference) {
        // Cancelling the old job means only the most recent reserve can report a timeout.
        reserveJob?.cancel()
        reserveJob = WhiteboardScope.scope.launch {
            delay(timeoutMillis)
            // The callback is read when the delay ends, so a handler set after the request started
            // is the one called; if it is null, the timeout passes silently.
            reserveTimeoutCallback?.invoke(conference, RTSError(errorCode, "reserve conference timeout"))
        }
        TunnelManager.send(
            RtsPacketFactory.buildCreatePacket(
                conference.name,
                conference.uid,
                conference.ext,
            )
        )
    }

    fun joinConference(conference: RTSConference): RTSError? {
        currentConference = conference
        TunnelManager.whenConnected {
            startJoin(conference)
        }
        return null
    }

    var joinJob: Job? = null
    const val timeoutMillis = 25_000L
    var joinTimeoutCallback: ((RTSConference, RTSError?) -> Unit)? = null
    private fun startJoin(conference: RTSConference) {
        joinJob?.cancel()
        joinJob = WhiteboardScope.scope.launch {
            delay(timeoutMillis)
            joinTimeoutCallback?.invoke(conference, RTSError(errorCode, "join conference error"))
        }
        TunnelManager.send(RtsPacketFactory.buildJoinPacket(conference.name, conference.uid))
    }

    fun dispatchData(data: RTSConferenceData): Boolean {
        TunnelManager.send(RtsPacketFactory.buildSendPacket(data.data))
        // The result is false whatever happens to the send.
        return false
    }

    fun publishConference(conference: RTSConference): RTSError? {
        currentConference = conference
        // Only conference.name goes into the leave packet.
        TunnelManager.send(RtsPacketFactory.buildLeavePacket(conference.name))
        return null
    }

    fun publishConferenceDetail(conference: RTSConference): RTSError? {
        currentConference = conference
        TunnelManager.send(RtsPacketFactory.buildDismissPacket(conference.name))
        return null
    }

    var conferenceCallback: ((RTSConference, RTSError?) -> Unit)? = null

    var leaveCallback: ((RTSConference, RTSError?) -> Unit)? = null

}
