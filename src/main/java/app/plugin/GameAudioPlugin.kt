package app.plugin

import com.velvatra.sona.component.audio.StreamInfo2
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.MessageObserver
import app.plugin.config.AudioConfig

/**
 * 描述：音效以及BGM相关
 */
@SonaPluginAnnotation(PluginEnum.GAME_AUDIO)
interface GameAudioPlugin : Plugin<AudioConfig, MessageObserver> {
    /**
     * @brief 返回流类型
     *
     * @return 流类型
     */
    fun getStreamType(): StreamSupplierEnum

    /**
     * @brief 音效路径列表
     *
     * @return 音效列表
     */
    fun getEffectList(): MutableList<String>?

    /**
     * @brief 背景音乐列表
     *
     * @return 音乐列表
     */
    fun getMusicList(): MutableList<StreamInfo2>?

    /**
     * @brief 获取当前正在播放的背景音乐名称
     *
     * @return 音乐名称
     */
    fun getCurrentMusic(): String?

    /**
     * @brief 添加音效
     *
     * @param path 音效文件路径
     * @param callback 提供当前音效是否是播放状态
     */
    fun playEffect(path: String?, callback: PluginCallback?)

    /**
     * @brief 停止音效
     * @param [path] 停止播放的音效文件路径
     * @param [callback] 提供当前音效是否是播放状态
     */
    fun stopEffect(path: String?, callback: PluginCallback?)

    /**
     * @brief 停止所有音效
     */
    fun stopAllEffects()

    /**
     * @brief 暂停所有音效
     * @param [callback] 结果
     */
    fun pauseAllEffects(callback: PluginCallback?)

    /**
     * @brief 恢复所有音效
     * @param [callback] 结果
     */
    fun resumeAllEffects(callback: PluginCallback?)

    /**
     * @brief 播放完/播放结束回调
     *
     * @param callback 已播放完通知
     */
    fun setEffectCallback(callback: PluginCallback?)

    /**
     * Effect volume is an Int and applies to effects only; background music has its own mute
     * through setBackgroundMute.
     */
    fun setEffectVolume(volume: Int)

    /**
     * Muting reports its result through the callback, unlike setEffectVolume, which returns
     * nothing.
     */
    fun setEffectMute(muted: Boolean, callback: PluginCallback?)

    /**
     * clearEffects is separate from stopAllEffects; the callback-free stop and the callback-driven
     * pause and resume form different paths.
     */
    fun clearEffects()

    /**
     * @brief 播放背景音乐
     *
     * @param name
     * @param isLoop
     * @param callback 提供当前音效是否是播放状态
     */
    fun playEffectLoop(name: String?, isLoop: Boolean, callback: PluginCallback?)

    /**
     * @brief 背景音乐暂停播放
     *
     * @param callback 提供当前音效是否是播放状态
     */
    fun pauseMusic(callback: PluginCallback?)

    /**
     * @brief 恢复背景音乐
     *
     * @param callback 提供当前音效是否是播放状态
     */
    fun resumeMusic(callback: PluginCallback?)

    /**
     * Background and microphone mute each take a callback to report whether the change took
     * effect.
     */
    fun setBackgroundMute(muted: Boolean, callback: PluginCallback?)

    /**
     * Mic mute sits on this audio plugin next to effect and music mute, so all three states are
     * controlled through one instance.
     */
    fun setMicMute(muted: Boolean, callback: PluginCallback?)
}
