package app.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.SimpleObserver
import app.plugin.config.AudienceConfig

/**
 * 视频类型相关插件。
 */
@SonaPluginAnnotation(PluginEnum.VIDEO_TYPE)
interface VideoTypePlugin  : Plugin<AudienceConfig, SimpleObserver>
