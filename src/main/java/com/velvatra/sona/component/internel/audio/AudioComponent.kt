/*
 * The room id, stream config and user come from the driver through acquire. Stream changes from
 * the engine pass through update into remote and go out as add or remove messages. Streams started
 * by play are kept in playing, so setMuted can reach each of them, and the muted flag carries over
 * to streams started later. The mixer and noise suppressor are made on first use and dropped on
 * unassembling.
 */
package com.velvatra.sona.component.internel.audio

import android.app.Application
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioMixListener
import com.velvatra.sona.component.audio.AudioProcessor
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.audio.StreamInfo2
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.data.entity.UserData
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.entity.ZegoRoomInfo
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The room's voice over the RTC engine: on assembling it logs into the room with the stream config
 * the room was entered with, then publishes the own stream and plays the others' on request, and
 * reports streams coming and going to the room driver.
 */
class AudioComponent : com.velvatra.sona.component.audio.AudioComponent() {
    private val liveRoom = ZegoLiveRoom()
    private val remote = CopyOnWriteArrayList<StreamInfo2>()
    private val playing = CopyOnWriteArrayList<String>()
    /**
     * Set by setMuted; play reads it so a stream started while muted starts at volume zero.
     */
    private var muted = false
    override val streams: List<StreamInfo2> get() = remote
    private var mixer: AudioMixerEffect? = null
    private var suppressor: NoiseSuppressionAudioProcessor? = null

    /** Made on first use, released when the component is unloaded. */
    override val audioMixer: AudioMixListener
        get() = mixer ?: AudioMixerEffect().also { it.initMixer(); mixer = it }

    override val audioNoiseSuppressor: AudioProcessor
        get() = suppressor ?: NoiseSuppressionAudioProcessor(EnvironmentService.getInstance().context as Application)
            .also { it.createSuppressor(); suppressor = it }

    private fun update(added: Boolean, info: ZegoStreamInfo) {
        val stream = StreamInfo2(info.streamID, info.userID, info.userName)
        // Removal finds the entry by StreamInfo2 equality, since a new object is built from the
        // engine's info.
        if (added) remote.add(stream) else remote.remove(stream)
        dispatchMessage(if (added) ComponentMessage.AUDIO_REV_ADD_STREAM else ComponentMessage.AUDIO_REV_REMOVE_STREAM, stream)
    }

    override fun assembling() {
        val holder = acquire(GameInfoHolder::class.java)
        val user = acquire(UserData::class.java)
        val appInfo = holder?.streamConfig?.appInfo
        // Set before initSDK; with no user data both fields are empty strings.
        ZegoLiveRoom.setUser(user?.uid ?: "", user?.nickname ?: "")
        // A missing room id or a failed initSDK stops assembling before any callback or login,
        // reported as LOGIN_FAIL.
        if (holder?.roomId == null || !liveRoom.initSDK(appInfo?.appId ?: 0, appInfo?.appSign?.toByteArray() ?: ByteArray(0))) {
            dispatchMessage(ComponentMessage.AUDIO_INIT_FAIL, AudioErrorCodes2.LOGIN_FAIL)
            return
        }
        // Installed before loginRoom, so stream changes in the session reach update.
        liveRoom.setZegoRoomCallback(object : IZegoRoomCallback {
            override fun onKickOut(errorCode: Int, roomID: String, reason: String?) = dispatchMessage(ComponentMessage.USER_KICK, reason)
            override fun onDisconnect(errorCode: Int, roomID: String) = dispatchMessage(ComponentMessage.AUDIO_DISCONNECT, errorCode)
            override fun onReconnect(errorCode: Int, roomID: String) = dispatchMessage(ComponentMessage.AUDIO_RECONNECT, errorCode)
            override fun onTempBroken(errorCode: Int, roomID: String) {}
            // Type 2001 marks each listed stream as added; any other type removes them.
            override fun onStreamUpdated(type: Int, streams: Array<ZegoStreamInfo>, roomID: String) = streams.forEach { update(type == 2001, it) }
            override fun onStreamExtraInfoUpdated(streams: Array<ZegoStreamInfo>, roomID: String) {}
            override fun onRecvCustomCommand(userID: String, userName: String, content: String, roomID: String) {}
            override fun onRoomInfoUpdated(info: ZegoRoomInfo?, roomID: String?) {}
        })
        liveRoom.loginRoom(holder.roomId, 1) { code, streams ->
            if (code != 0) return@loginRoom dispatchMessage(ComponentMessage.AUDIO_INIT_FAIL, code)
            streams.forEach { update(true, it) }
            dispatchMessage(ComponentMessage.AUDIO_INIT_SUCCESS, null)
        }
    }

    override fun unAssembling() {
        // The callback goes first, so logging out and uninitializing send nothing to the driver.
        liveRoom.setZegoRoomCallback(null)
        liveRoom.logoutRoom()
        liveRoom.unInitSDK()
        remote.clear()
        playing.clear()
        mixer?.releaseMixer()
        suppressor?.release()
        // Nulled after release, so the next read of audioMixer or audioNoiseSuppressor makes a new
        // one.
        mixer = null
        suppressor = null
    }

    private fun result(ok: Boolean, failure: String, callback: ResultCallback?) {
        // Failures carry code -1 with the given error name as message.
        if (ok) callback?.onSuccess() else callback?.onFailure(-1, failure)
    }

    override fun publish(start: Boolean, callback: ResultCallback?) {
        val streamId = acquire(GameInfoHolder::class.java)?.streamConfig?.streamId
        val ok = if (start) liveRoom.startPublishing(streamId, "", 2) else liveRoom.stopPublishing()
        // The start or clear message goes out only when the engine accepted the call; the callback
        // hears the result either way.
        if (ok) dispatchMessage(if (start) ComponentMessage.AUDIO_MESSAGE_START else ComponentMessage.AUDIO_MESSAGE_CLEAR, streamId)
        result(ok, if (start) AudioErrorCodes2.PUSH_FAIL else AudioErrorCodes2.STOP_PUSH_FAIL, callback)
    }

    override fun setMicEnabled(enabled: Boolean, callback: ResultCallback?) =
        result(liveRoom.enableMic(enabled), AudioErrorCodes2.OPEN_MIC_FAIL, callback)

    override fun play(streamId: String, play: Boolean, callback: ResultCallback?) {
        // With muted set, starting counts as success only if setting volume 0 also succeeds.
        val ok = if (play) liveRoom.startPlayingStream(streamId, null) && (!muted || liveRoom.setPlayVolume(0, streamId))
        else liveRoom.stopPlayingStream(streamId)
        // playing changes only on success, so a failed stop leaves the stream listed.
        if (ok && play) playing.add(streamId) else if (ok) playing.remove(streamId)
        result(ok, if (play) AudioErrorCodes2.PULL_MULTI_STREAM_FAIL else AudioErrorCodes2.STOP_PULL_MULTI_STREAM_FAIL, callback)
    }

    /**
     * Changes one stream only; the muted flag and later plays are unaffected.
     */
    override fun setStreamMuted(streamId: String, muted: Boolean, callback: ResultCallback?) =
        result(liveRoom.setPlayVolume(if (muted) 0 else 100, streamId), AudioErrorCodes2.PULL_MULTI_STREAM_FAIL, callback)

    override fun setMuted(muted: Boolean, callback: ResultCallback?) {
        this.muted = muted
        // all stops at the first stream whose volume call fails, so the rest keep their old
        // volume; the flag is stored first either way.
        result(playing.all { liveRoom.setPlayVolume(if (muted) 0 else 100, it) }, AudioErrorCodes2.PULL_MULTI_STREAM_FAIL, callback)
    }
}
