package app.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.internal.VoiceMixEffect
import com.velvatra.sona.plugin.observer.StatusObserver
import app.plugin.config.AudioMixerConfig

/**
 * 描述：混音效果
 */
@SonaPluginAnnotation(PluginEnum.AMIX)
interface AudioMixerPlugin : Plugin<AudioMixerConfig, StatusObserver> {
    /**
     * 设置以及修改混音效果
     */
    fun setMixConfig(voiceMixEffect: VoiceMixEffect?)
}
