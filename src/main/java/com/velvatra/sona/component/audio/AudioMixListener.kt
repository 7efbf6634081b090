/*
 * Callback that receives a mix effect and a mixed audio buffer, either of which may be null.
 */
package com.velvatra.sona.component.audio

import com.velvatra.sona.plugin.internal.VoiceMixEffect

/**
 * 音浪数据监听
 */
interface AudioMixListener {
    fun onMix(effect: VoiceMixEffect?, buffer: AudioMixBuffer?)
}
