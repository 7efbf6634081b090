/*
 * Carries one flag telling a listener whether playback is currently active.
 */
package callback

interface PlaybackCallback {
    fun onStatusChanged(isPlaying: Boolean)
}
