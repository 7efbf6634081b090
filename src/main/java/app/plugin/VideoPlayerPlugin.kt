/*
 * Declares the video player plugin, configured by a SoftwareDecodeConfig and reporting through a
 * VideoStatusObserver. Callers attach a listener and a renderer, load a link, then drive playback
 * with play, pause, stop, seek, reset and release. State can be read back through getVideoStatus
 * and getStats, and the companion holds the status code constants.
 */
package app.plugin

import com.velvatra.sona.component.video.RawDataListener
import com.velvatra.sona.component.video.VideoSizeListener
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.VideoStatus
import com.velvatra.sona.plugin.observer.VideoStatusObserver
import app.plugin.config.SoftwareDecodeConfig

/**
 * 视频播放组件
 */
@SonaPluginAnnotation(PluginEnum.VIDEO_PLAYER)
interface VideoPlayerPlugin : Plugin<SoftwareDecodeConfig, VideoStatusObserver> {
    /**
     * @brief 设置播放器倍速
     *
     * @param [rate] 播放倍速
     */
    fun setPlaybackRate(rate: Float)

    /**
     * @brief 设置播放窗口视频内容显示模式。
     *
     * @param [mode] 视频窗口显示模式
     */
    fun setDisplayMode(mode: Int)

    /**
     * @brief 设置播放器基础监听
     *
     * @param [l] 视频播放相关监听
     */
    fun setPlayerListener(l: RawDataListener?)

    /**
     * @brief 设置绘制器
     * @param [r] 播放相关的尺寸监听
     */
    fun setRenderer(r: VideoSizeListener?)
    /**
     * Takes an integer option under a string key; the interface itself gives no list of keys.
     */
    fun setOption(key: String, value: Int)
    /**
     * Both the link data and the callback may be null; when a callback is given, it receives two
     * strings.
     */
    fun loadLink(linkData: LinkContentData?, callback: ((String, String) -> Unit)?)

    /**
     * @brief 获取播放器内部组件
     *
     * @param clazz 组件类
     * @return 播放器内部组件
     */
    fun <T> getComponent(clazz: Class<out T>?): T
    fun setLooping(looping: Boolean)
    fun setMuted(mute: Boolean)
    /**
     * Returns named statistics as a map whose values may be null.
     */
    fun getStats(): Map<String, Any?>
    fun getVideoStatus(): VideoStatus

    /**
     * 开始播放视频。
     *
     */
    fun play()

    /**
     * @brief 视频播放暂停
     */
    fun pause()

    /**
     *
     * @brief 停止播放
     */
    fun stop()
    /**
     * Takes no position argument, unlike seekTo in the audio player interface.
     */
    fun seek()

    /**
     * @brief 重置播放器
     */
    fun reset()

    /**
     *
     * @brief 播放器销毁
     */
    fun release()

    /**
     * Each constant's name repeats its own value. SUB_CODE_1 to SUB_CODE_4 have the same numbers
     * as CODE_1 to CODE_4, so a value alone does not show which group it came from.
     */
    companion object {
        /*
            视频播放器相关的状态码
        */
        const val CODE_0 = 0
        const val CODE_1 = 1
        const val CODE_2 = 2
        const val CODE_3 = 3
        const val CODE_4 = 4
        const val CODE_5 = 5
        const val CODE_6 = 6
        const val CODE_7 = 7
        const val SUB_CODE_1 = 1
        const val SUB_CODE_2 = 2
        const val SUB_CODE_3 = 3
        const val SUB_CODE_4 = 4
        const val CODE_301 = 301
        const val CODE_401 = 401
        const val CODE_402 = 402
        const val CODE_400 = 400
        const val CODE_403 = 403
        const val CODE_404 = 404
        const val CODE_405 = 405
        const val CODE_406 = 406
        const val CODE_407 = 407
        const val CODE_501 = 501
        const val CODE_502 = 502
        const val CODE_503 = 503
        const val CODE_504 = 504
        const val CODE_505 = 505
        const val CODE_600 = 600
        const val CODE_601 = 601
        const val CODE_602 = 602
        const val CODE_603 = 603
        const val CODE_604 = 604
        // CODE_201 and CODE_202 are declared after the 600 group, so the list is not in numeric
        // order.
        const val CODE_201 = 201
        const val CODE_202 = 202
        const val CODE_1000 = 1000
        const val CODE_2000 = 2000
        const val CODE_3000 = 3000
        const val CODE_3001 = 3001
        const val CODE_5001 = 5001
        const val CODE_5003 = 5003
        const val CODE_5005 = 5005
        const val CODE_5100 = 5100
        const val CODE_6000 = 6000
        const val CODE_6001 = 6001
        const val CODE_8000 = 8000
        const val CODE_8001 = 8001
        const val CODE_9000 = 9000
        const val CODE_10000 = 10000
        const val CODE_11000 = 11000
        const val CODE_12000 = 12000
        const val CODE_13000 = 13000
    }
}
