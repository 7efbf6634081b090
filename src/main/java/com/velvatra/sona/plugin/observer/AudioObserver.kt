package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.audio.AudioEventListener

/**
 * This callback is used to listen to media player events.
 */
interface AudioObserver : AudioEventListener, BaseObserver {

    /**
     * This is called when player started
     */
    override fun onAudioStarted()

    /**
     * This is called when player stopped
     */
    override fun onAudioStopped()

    /**
     * This is called when player paused
     */
    override fun onAudioPaused()

    /**
     * This is called when player resumed
     */
    override fun onAudioResumed()

    /**
     * This is called when player error
     */
    override fun onAudioError()

    /**
     * This is called when audio muted
     */
    override fun onAudioMuted()

    /**
     * This is called when audio unmuted
     */
    override fun onAudioUnmuted()

    /**
     * This is called when player position changed
     */
    override fun onAudioPositionChanged(position: Long)

    /**
     * This is called when audio live volume changed
     */
    override fun onAudioVolumeChanged(volume: Int)

}
