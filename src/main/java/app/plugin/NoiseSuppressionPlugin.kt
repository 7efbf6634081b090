package app.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.EmptyObserver
import app.plugin.config.AudioPlayerConfig

/**
 * Binds this interface to the TF_NOISE_SUPPRESSION plugin slot, configured by AudioPlayerConfig,
 * with EmptyObserver because no events are reported.
 */
@SonaPluginAnnotation(PluginEnum.TF_NOISE_SUPPRESSION)
interface NoiseSuppressionPlugin : Plugin<AudioPlayerConfig, EmptyObserver> {
    /**
     * @brief 设置降噪力度
     *
     * @param [level] 降噪力度
     */
    fun setSuppressionLevel(level: Float)

    /**
     * @brief 降噪
     * @param [wavDatas] 上层传递的原始录音数据。
     * @return 降噪后的数据
     */
    fun suppress(wavDatas: ShortArray?): ShortArray?
}
