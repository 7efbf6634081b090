/*
 * Declares queries on the current audio session and on per-user speaking, mute and playback state,
 * plus a per-user playback setter.
 */
package com.velvatra.sona.component.internel.audio

interface AudioSessionManager {

  fun getSession(): AudioSession?

  fun isSpeaking(): Boolean

  fun isUserSpeaking(user: String?): Boolean

  //当前麦序是否静音了整个通话
  fun isPaused(): Boolean

  fun isUserMuted(user: String?): Boolean

  fun isRecording(): Boolean

  fun isPlaying(user: String): Boolean

  fun setPlaying(user: String?,playing: Boolean): Boolean

}
