package com.velvatra.sona.component.videochat

import com.velvatra.sona.plugin.internal.VoiceMixEffect

/**
 * 音视频聊天事件监听器
 */
interface VideoChatListener {

    /**
     * 音频回调
     */
    fun onEvent(event: VoiceMixEffect, buffer: AudioMixBuffer)
}
