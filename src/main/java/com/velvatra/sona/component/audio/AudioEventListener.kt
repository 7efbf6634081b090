/*
 * Callbacks for an audio player's start, stop, pause, resume, error, mute, position and volume
 * changes.
 */
package com.velvatra.sona.component.audio

/** Events of a room's audio player. */
interface AudioEventListener {
    fun onAudioStarted()

    fun onAudioStopped()

    fun onAudioPaused()

    fun onAudioResumed()

    fun onAudioError()

    fun onAudioMuted()

    fun onAudioUnmuted()

    fun onAudioPositionChanged(position: Long)

    fun onAudioVolumeChanged(volume: Int)
}
