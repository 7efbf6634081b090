/*
 * Single entry point that hands out audio and video session delegates, creating a new instance on
 * every call.
 */
package playback

import app.lux.LuxConfig

import com.tg.imagepicker.media.AudioFocusHelper
import kotlin.jvm.JvmStatic

/**
 *
 * 这里统一管理播放的对象，提供通用处理
 * 使用声音/视频播放
 */
object PlaybackSessionFactory {
    /**
     * 创建音频播放时使用，返回AudioSessionContract实现类
     */
    @JvmStatic
    fun createAudioSession(): AudioSessionContract = AudioSessionDelegate()

    /**
     * 创建视频播放时使用，返回VideoSessionContract实现类
     */
    @JvmStatic
    fun createVideoSession(): VideoSessionContract = VideoSessionDelegate()

    fun checkDelegate(delegate: VideoSessionContract) {

    }

    /**
     * Runs once, on first access to the object, so AudioFocusHelper is initialised with the
     * application before the first session is returned.
     */
    init {
        AudioFocusHelper.init(LuxConfig.getApplication())
    }
}
