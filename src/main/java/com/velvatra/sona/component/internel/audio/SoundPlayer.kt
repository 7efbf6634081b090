package com.velvatra.sona.component.internel.audio

/**
 * 音频播放代理
 */
interface SoundPlayer {
  /**
   * Play sound
   * @param sound sound code
   * @param loop whether to loop
   * @return if play
   */
  fun play(sound: String = "", loop: Boolean): Boolean

  /**
   * Speak up
   */
  fun speak(name: String = "", loop: Boolean): Boolean

  /**
   * Stop sound
   */
  fun stopAudio(name: String, loop: Boolean): Boolean
}
