/*
 * Groups a conference's identifiers, extra string and a handler taking RTSConferenceData values.
 */
package app.whiteboard.tunnel

import kotlin.jvm.functions.Function1

data class RTSConference(
        val uid: String,
        val name: String,
        val ext: String,
        val dataHandler: Function1<RTSConferenceData, Unit>,
        val conferenceId: String
)
