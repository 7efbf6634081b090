/*
 * Relays audio frames received by the room driver to a single status observer, and lets that
 * observer mix the frame it is being told about. When an AUDIO_RECEIVE_FRAME message arrives, its
 * payload buffer is held in a field only while the observer callback runs synchronously. So
 * setMixConfig reaches a buffer only when it is called from inside that callback, and anywhere
 * else it does nothing. Mixing goes to the audio component's mixer and happens only while the
 * driver reports the audio component ready.
 */
package com.velvatra.sona.delegate

import app.plugin.AudioMixerPlugin
import app.plugin.Plugin
import app.plugin.config.AudioMixerConfig
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioMixBuffer
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.internal.VoiceMixEffect
import com.velvatra.sona.plugin.observer.StatusObserver

internal class AudioMixDelegate(val roomDriver: RoomDriver)
    : BaseDelegate(), StatusObserver, AudioMixerPlugin {
    /**
     * Holds one observer at a time: addObserver replaces any earlier one, and passing null clears
     * it.
     */
    private var observer: StatusObserver? = null

    // Only set while observers are being notified of a received frame
    private var audioMixBuffer: AudioMixBuffer? = null

    override fun addObserver(observer: StatusObserver?) {
        this.observer = observer
    }

    /**
     * The config is ignored; returning this lets callers chain setup calls.
     */
    override fun withConfig(config: AudioMixerConfig?): Plugin<AudioMixerConfig, StatusObserver> {
        return this
    }

    override fun onComponentMessage(message: ComponentMessage?, payload: Any?) {
        if (message == null) {
            return
        }
        when (message) {
            //接收到数据
            ComponentMessage.AUDIO_RECEIVE_FRAME -> {
                audioMixBuffer = payload as AudioMixBuffer
                onStatusChanged()
                // Clearing the field here closes the window, so setMixConfig calls made after the
                // observer returns find no buffer and do nothing.
                audioMixBuffer = null
            }
            else -> {}
        }
    }

    override fun getPluginType(): PluginEnum {
        return PluginEnum.AMIX
    }

    /**
     * Has an effect only during onStatusChanged for a received frame; a null config is passed on
     * to onMix as null.
     */
    override fun setMixConfig(config: VoiceMixEffect?) {
        if (roomDriver.isComponentReady(ComponentType.AUDIO)) {
            audioMixBuffer?.let { buffer ->
                if (config != null) {
                    roomDriver.getAudioComponent()?.audioMixer?.onMix(config, buffer)
                } else {
                    roomDriver.getAudioComponent()?.audioMixer?.onMix(null, buffer)
                }
            }
        }
    }

    override fun onStatusChanged() {
        observer?.onStatusChanged()
    }

    /**
     * Dropping the observer after the base release stops later frames from being reported to it.
     */
    override fun release() {
        super.release()
        observer = null
    }
}
