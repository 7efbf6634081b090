package com.velvatra.sona.component.audio

/** A room's audio player, for a local file or a remote url, as AudioPlayerPlugin restates it. */
interface IAudioPlayer {
    enum class PlayPattern { LOCAL, REMOTE }

    enum class Status { IDLE, PLAY, PAUSE }

    fun play(url: String, pattern: PlayPattern)
    fun prepare(url: String, pattern: PlayPattern)
    fun pause()
    fun resume()
    fun stop()
    fun seekTo(position: Long)
    fun setVolume(volume: Int)
    fun getDuration(): Long
    fun getCurrentPosition(): Long
    fun getStatus(): Status
}
