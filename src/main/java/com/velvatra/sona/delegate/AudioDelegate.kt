/*
 * Maps each audio plugin call onto the driver's audio component and turns the component's messages
 * back into observer calls. The component is looked up anew on every call, so loading or unloading
 * it in the driver takes effect on the next call, with no component state kept here. Configuration
 * goes into the driver's store under its class, and room id and stream supplier are read back from
 * the GameInfoHolder kept there.
 */
package com.velvatra.sona.delegate

import app.plugin.AudioPlugin2
import app.plugin.Plugin
import app.plugin.PluginCallback
import app.plugin.config.AudioConfig
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.StreamInfo2
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.MessageObserver
import com.velvatra.sona.plugin.entity.StreamInfo2 as RoomStream

/**
 * The AudioPlugin2 of a room: runs each call on the room's audio component (an error when the room
 * has none) and tells the observer what the component reports.
 */
class AudioDelegate(private val roomDriver: RoomDriver) : BaseDelegate(), AudioPlugin2 {
    /**
     * Only one observer is kept: a later addObserver replaces it and null detaches it. Until one
     * is set, onComponentMessage drops every message.
     */
    private var observer: MessageObserver? = null

    override fun withConfig(request: AudioConfig?): Plugin<AudioConfig, MessageObserver> {
        // A null config is ignored; otherwise it replaces any value of the same class already in
        // the driver's store.
        request?.let { roomDriver.provide(it) }
        return this
    }

    override fun addObserver(observer: MessageObserver?) {
        this.observer = observer
    }

    override fun getPluginType() = PluginEnum.AUDIO

    /**
     * Without a component the caller gets onError(-1, "no audio") and call never runs; with a null
     * callback as well, nothing happens at all. Otherwise call runs on the component with an
     * adapter that forwards its success or failure to the callback, passed to the lambdas as it.
     */
    private fun run(callback: PluginCallback?, call: AudioComponent.(ResultCallback) -> Unit) {
        val component = roomDriver.getAudioComponent() ?: return callback?.onError(-1, "no audio") ?: Unit
        component.call(object : ResultCallback {
            override fun onSuccess() { callback?.onSuccess() }
            override fun onFailure(errorCode: Int, msg: String?) { callback?.onError(errorCode, msg) }
        })
    }

    override fun startAudio(callback: PluginCallback?) = run(callback) { publish(true, it) }
    override fun stopAudio(callback: PluginCallback?) = run(callback) { publish(false, it) }
    /**
     * The stop is sent without a callback and the start follows at once without waiting for it, so
     * only the start's result reaches the caller.
     */
    override fun resetAudio(callback: PluginCallback?) = run(callback) { publish(false, null); publish(true, it) }
    override fun getAudioDevices(): List<StreamInfo2> = roomDriver.getAudioComponent()?.streams ?: emptyList()
    override fun getStreamSupplier(): StreamSupplierEnum? =
        StreamSupplierEnum.values().firstOrNull { it.supplierName == roomDriver.acquire(GameInfoHolder::class.java)?.streamConfig?.supplier }
    override fun enableAudio(callback: PluginCallback?) = run(callback) { setMicEnabled(true, it) }
    override fun disableAudio(callback: PluginCallback?) = run(callback) { setMicEnabled(false, it) }
    override fun enableAudioStream(streamId: String, callback: PluginCallback?) = run(callback) { play(streamId, true, it) }
    override fun disableAudioStream(streamId: String, callback: PluginCallback?) = run(callback) { play(streamId, false, it) }
    /**
     * The flag is inverted: enabled true asks the component to set the stream unmuted.
     */
    override fun setAudioStreamEnabled(streamId: String, enabled: Boolean, callback: PluginCallback?) =
        run(callback) { setStreamMuted(streamId, !enabled, it) }
    override fun setAudioEnabled(enabled: Boolean, callback: PluginCallback?) = run(callback) { setMicEnabled(enabled, it) }
    override fun setAudioMuted(muted: Boolean, callback: PluginCallback?) = run(callback) { setMuted(muted, it) }

    @Suppress("UNCHECKED_CAST")
    override fun onComponentMessage(type: ComponentMessage?, message: Any?) {
        val roomId = roomDriver.acquire(GameInfoHolder::class.java)?.roomId
        val stream = (message as? StreamInfo2)?.let { RoomStream(it.userId, it.userName, roomId, it.streamId) }
        when (type) {
            ComponentMessage.AUDIO_MESSAGE_START -> observer?.onStart()
            ComponentMessage.AUDIO_MESSAGE_CLEAR -> observer?.onClear()
            // The index is the last place of the current stream list: with 3 streams listed it is
            // 2, and with no component loaded it is -1.
            ComponentMessage.AUDIO_REV_ADD_STREAM -> observer?.onItemAdded(getAudioDevices().size - 1, stream)
            // The index is the current list size: with 2 streams left it is 2.
            ComponentMessage.AUDIO_REV_REMOVE_STREAM -> observer?.onItemRemoved(getAudioDevices().size, stream)
            // Any message that is not a List arrives as null; the element type of a list is not
            // checked.
            ComponentMessage.AUDIO_LEVEL_UPDATE -> observer?.onListLoaded(message as? List<SoundLevelInfoEntity>)
            else -> {}
        }
    }
}
