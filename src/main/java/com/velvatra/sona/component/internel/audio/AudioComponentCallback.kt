/*
 * Declares one hook that receives an AudioComponentWrapper when a component changes.
 */
package com.velvatra.sona.component.internel.audio

/**
 * 音频组件逻辑回调
 */
interface AudioComponentCallback {
  fun onComponentChanged(component: AudioComponentWrapper)
}
