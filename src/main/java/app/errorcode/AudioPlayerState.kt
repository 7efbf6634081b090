/*
 * Holds mutable audio player state: enable, visibility, autoplay and mute flags, plus optional
 * playback details in PlaybackInfo. PlaybackInfo is an inner class, so each instance belongs to an
 * outer AudioPlayerState, and its index and time start at -1.
 */
package app.errorcode

import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.plugin.observer.AudioObserver

/**
 * 音频播放器状态。
 */
class AudioPlayerState {
    /** 播放器是否启用 */
    var isEnabled = false

    /** 播放器是否可见 */
    var isVisible = false

    /** 是否自动播放 */
    var isAutoPlay = true

    /** 播放器是否被静音 */
    var isMuted = false

    /** 播放信息 */
    var audioInfo: PlaybackInfo? = null

    inner class PlaybackInfo {
        /** 播放模式 */
        var playPattern: IAudioPlayer.PlayPattern = IAudioPlayer.PlayPattern.LOCAL

        /** 音频播放地址 */
        var audioUrl: String? = null

        /** 音频播放状态 */
        var status: IAudioPlayer.Status = IAudioPlayer.Status.IDLE

        /** 歌曲在列表的索引 */
        var musicIndex: Int = -1

        /** 音频播放位置 */
        var time: Long = -1

        /** 音频回调通知 */
        var observer: AudioObserver? = null
    }
}
