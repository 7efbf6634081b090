/*
 * Declares an abstract game audio component built on BaseComponent: name-keyed play, stop, resume
 * and looping mixed playback, engine-wide controls for pause, mute, enable and volume, and read
 * access to stream info, the player, a processor and a mix listener. Every control method except
 * setVolume takes an optional ResultCallback.
 */
package com.velvatra.sona.component.audio

import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.ResultCallback

abstract class GameAudioComponent : BaseComponent() {

    /**
     * 播放
     */
    abstract fun play(name: String, callback: ResultCallback?)

    /**
     * 停止
     */
    abstract fun stop2(name: String, callback: ResultCallback?)

    /**
     * Pauses or unpauses by flag alone, with no sound name, unlike resume.
     */
    abstract fun setPaused(paused: Boolean, callback: ResultCallback?)

    /**
     * 恢复播放
     */
    abstract fun resume(name: String, callback: ResultCallback?)

    /**
     * 播放全部声音
     */
    abstract fun startAll(callback: ResultCallback?)

    /**
     * 停止所有声音
     */
    abstract fun stopAll(callback: ResultCallback?)

    /**
     * 恢复播放所有声音
     */
    abstract fun resumeAll(callback: ResultCallback?)

    /**
     * 播放混音
     */
    abstract fun playMixed(name: String, repeat: Boolean, callback: ResultCallback?)

    /**
     * 全部静音开关
     */
    abstract fun setAllMuted(mute: Boolean, callback: ResultCallback?)

    abstract val processor: AudioProcessor?

    /**
     * 禁用/开启混音引擎
     */
    abstract fun setEnabled(enabled: Boolean, callback: ResultCallback?)

    /**
     * 音量
     */
    abstract fun setVolume(volume: Int)

    /**
     * 可以读取当前每个流信息
     */
    abstract val streams: List<StreamInfo2>?

    /**
     * 播放器
     */
    abstract val audioPlayer: IAudioPlayer?

    abstract val mixer: AudioMixListener?

    /**
     * 重置
     */
    abstract fun reset()

    /**
     * Separate from reset; each subclass decides what reset and release each tear down.
     */
    abstract fun release()
}
