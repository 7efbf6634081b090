/*
 * Joins the IAudioPlayer playback contract with the plugin contract, configured by GameConfig and
 * reporting to an AudioObserver. Each player method is redeclared as an override with no body, so
 * an implementer has to supply every one.
 */
package app.plugin

import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioObserver
import app.plugin.config.GameConfig

/**
 * 描述：音频播放组件
 */
@SonaPluginAnnotation(PluginEnum.APLAYER)
interface AudioPlayerPlugin : IAudioPlayer, Plugin<GameConfig, AudioObserver> {
    override fun stop()

    override fun setVolume(volume: Int)

    override fun seekTo(position: Long)

    override fun play(url: String, pattern: IAudioPlayer.PlayPattern)

    override fun pause()

    override fun prepare(url: String, pattern: IAudioPlayer.PlayPattern)

    override fun resume()

    override fun getDuration(): Long

    override fun getCurrentPosition(): Long

    override fun getStatus(): IAudioPlayer.Status
}
