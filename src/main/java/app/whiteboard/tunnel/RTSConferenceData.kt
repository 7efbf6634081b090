/*
 * Pairs raw bytes with their conference and a uid string.
 */
package app.whiteboard.tunnel

data class RTSConferenceData(
        val rtsConference: RTSConference,
        val data: ByteArray,
        val uid: String
)
