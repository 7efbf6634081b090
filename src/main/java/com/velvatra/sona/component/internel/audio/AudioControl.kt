package com.velvatra.sona.component.internel.audio

/**
 * 音频控制逻辑
 */
interface AudioControl {
  /**
   * 事件通知
   */
  fun onEvent(event: Int, data: Any?)

  /**
   * Session Open
   */
  fun open()

  /**
   * Session Close
   */
  fun close()
}
