package app.whiteboard.tunnel

import callback.ValueCallback

/**
 * Holds the handler that receives incoming data for this conference.
 */
data class RTSConference(
        val uid: String,
        val name: String,
        val ext: String,
        val dataHandler: ValueCallback<RTSConferenceData, Unit>,
        val conferenceId: String
)
