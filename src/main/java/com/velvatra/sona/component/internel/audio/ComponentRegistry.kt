package com.velvatra.sona.component.internel.audio

import com.velvatra.sona.component.audio.StreamInfo2

interface ComponentRegistry {

  /**
   * Lists the stream components currently known.
   */
  fun getComponents(): List<StreamInfo2>

  /**
   * find component by user id
   */
  fun findComponent(user: String): StreamInfo2?
}
