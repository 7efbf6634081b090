/*
 * Exposes the room's audio noise suppressor as a plugin: suppress and setSuppressionLevel look up
 * the audio component through the stored RoomDriver on each call and forward to its suppressor,
 * doing nothing when no audio component is present.
 */
package com.velvatra.sona.delegate

import app.plugin.NoiseSuppressionPlugin
import app.plugin.Plugin
import app.plugin.config.AudioPlayerConfig
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.EmptyObserver

class NoiseSuppressionDelegate(roomDriver: RoomDriver) : BaseDelegate(), NoiseSuppressionPlugin {

    val roomDriver: RoomDriver

    init {
        this.roomDriver = roomDriver
    }

    /**
     * Audio frames are matched but ignored, so no message changes any state.
     */
    override fun onComponentMessage(message: ComponentMessage?, data: Any?) {
        when (message) {
            ComponentMessage.AUDIO_RECEIVE_FRAME -> {
                // 暂不处理音频帧
            }
            else -> {}
        }
    }

    override fun getPluginType(): PluginEnum {
        return PluginEnum.TF_NOISE_SUPPRESSION
    }

    /**
     * The config is ignored and the same instance is returned.
     */
    override fun withConfig(config: AudioPlayerConfig): Plugin<*, *> {
       return this as Plugin<*, *>
    }

    override fun addObserver(observer: EmptyObserver) {
    }

    /**
     * Returns null when samples are null, the room has no audio component, or the component or its
     * suppressor is null.
     */
    override fun suppress(samples: ShortArray?): ShortArray? {
        if (roomDriver.hasComponent(ComponentType.AUDIO) && samples != null) {
            return roomDriver.getAudioComponent()?.audioNoiseSuppressor?.process(samples)
        }
        return null
    }

    override fun setSuppressionLevel(level: Float) {
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.getAudioComponent()?.audioNoiseSuppressor?.setGain(level)
        }
    }
}
