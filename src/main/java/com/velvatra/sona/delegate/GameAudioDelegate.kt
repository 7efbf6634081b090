/*
 * Adapts the GameAudioPlugin calls onto the game audio component that roomDriver holds, and relays
 * that component's messages back to a single observer. Plugin calls reach the component through
 * roomDriver.gameAudioComponent(). Their ResultCallback outcomes update flags on the shared
 * AudioPlayerState before being passed on to the caller's PluginCallback. Component loading
 * completes asynchronously: pauseAllEffects stores a ForwardingCallback in roomDriver, and
 * onComponentMessage fires it on init success or once the reload retries run out.
 * onComponentMessage also processes remote audio buffers in place and reacts to websocket push
 * start and stop messages that name the local user.
 */
package com.velvatra.sona.delegate

import android.text.TextUtils
import app.errorcode.AudioPlayerState
import app.plugin.GameAudioPlugin
import app.plugin.Plugin
import app.plugin.PluginCallback
import app.plugin.config.AudioConfig
import app.util3.SonaLog
import pcm.PcmConverter.bytesToShorts
import pcm.PcmConverter.shortsToBytesInto
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.audio.AudioMixBuffer
import com.velvatra.sona.component.audio.GameAudioComponent
import com.velvatra.sona.component.audio.StreamInfo2
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.StreamInfo2 as ItemInfo
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity as SoundLevelInfo
import com.velvatra.sona.plugin.observer.MessageObserver
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.SonaReporter
import kotlin.jvm.Volatile
import sona.proxy.ForwardingPlayCallback as ForwardingCallback

class GameAudioDelegate(val roomDriver: RoomDriver) : BaseDelegate(), MessageObserver, GameAudioPlugin {

    /**
     * Set only after a STREAM_STOP_PUSH for the local uid has been handled in its posted runnable,
     * and cleared after the matching STREAM_START_PUSH resumes. It is volatile because it is
     * written inside roomDriver.post runnables and read directly in onComponentMessage.
     */
    @Volatile
    private var pushStopped = false
    /**
     * Counts GAME_AUDIO_INIT_FAIL messages since the last GAME_AUDIO_INIT_SUCCESS. Counts 1 to 3
     * trigger a reload, and the fourth failure reports the error.
     */
    private var retryCount = 0

    /**
     * Single downstream observer: addObserver replaces it, and passing null stops onClear,
     * onStart, onProgress and onListLoaded from being forwarded.
     */
    private var observer: MessageObserver? = null

    init {
        // Every method brackets its body with an AppMethodBeat.i and o pair using the same number,
        // and calls o before each early return.
        AppMethodBeat.i(16693)
        AppMethodBeat.o(16693)
    }

    override fun addObserver(observer: MessageObserver?) {
        this.observer = observer
    }

    override fun pauseAllEffects(callback: PluginCallback?) {
        AppMethodBeat.i(16648)
        // The wrapped callback is kept in roomDriver instead of being invoked here.
        // onComponentMessage fires it once, on GAME_AUDIO_INIT_SUCCESS or after the
        // GAME_AUDIO_INIT_FAIL retries run out, and then removes it.
        roomDriver.provide(ForwardingCallback(callback))
        roomDriver.loadComponent(ComponentType.GAME_AUDIO)
        AppMethodBeat.o(16648)
    }

    override fun stopAllEffects() {
        AppMethodBeat.i(16649)
        // The component is released first and then its reference is cleared, so later calls
        // through gameAudioComponent()?. do nothing until the component is loaded again.
        roomDriver.gameAudioComponent()?.release()
        roomDriver.setGameAudioComponent(null as GameAudioComponent?)
        AppMethodBeat.o(16649)
    }

    override fun clearEffects() {
        AppMethodBeat.i(16650)
        // reset keeps the component instance registered, unlike stopAllEffects, which drops it.
        roomDriver.gameAudioComponent()?.reset()
        AppMethodBeat.o(16650)
    }

    override fun playEffect(name: String?, callback: PluginCallback?) {
        AppMethodBeat.i(16652)
        // A null or empty name gets error 50025 at once. Otherwise, when gameAudioComponent() is
        // null, the callback is never invoked at all.
        if (!name.isNullOrEmpty()) {
            roomDriver.gameAudioComponent()?.play(name, ParamCallback(callback))
        } else {
            callback?.onError(50025, "调用参数错误")
        }
        AppMethodBeat.o(16652)
    }

    override fun resumeAllEffects(callback: PluginCallback?) {
        AppMethodBeat.i(16654)
        // startAll success sets isMuted to true and failure sets it to false, so isMuted reflects
        // the last startAll outcome until pauseMusic clears it.
        roomDriver.gameAudioComponent()?.startAll(object : ResultCallback {
            override fun onSuccess() {
                AppMethodBeat.i(16153)
                roomDriver.acquire(AudioPlayerState::class.java)?.isMuted = true
                callback?.onSuccess()
                AppMethodBeat.o(16153)
            }

            override fun onFailure(code: Int, reason: String) {
                AppMethodBeat.i(16155)
                roomDriver.acquire(AudioPlayerState::class.java)?.isMuted = false
                callback?.onError(code, reason)
                AppMethodBeat.o(16155)
            }
        })
        AppMethodBeat.o(16654)
    }

    override fun setBackgroundMute(mute: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(16657)
        // The mute argument goes to setEnabled unchanged and is copied into isVisible only on
        // success; on failure AudioPlayerState stays as it was.
        roomDriver.gameAudioComponent()?.setEnabled(mute, object : ResultCallback {
            override fun onSuccess() {
                AppMethodBeat.i(16491)
                roomDriver.acquire(AudioPlayerState::class.java)?.isVisible = mute
                callback?.onSuccess()
                AppMethodBeat.o(16491)
            }

            override fun onFailure(code: Int, reason: String) {
                AppMethodBeat.i(16492)
                callback?.onError(code, reason)
                AppMethodBeat.o(16492)
            }
        })
        AppMethodBeat.o(16657)
    }

    override fun setEffectCallback(callback: PluginCallback?) {
        AppMethodBeat.i(16658)
        // Success clears isAutoPlay, so the next resumeMusic builds a new stream id instead of
        // returning early. Failure reports the component's code with a fixed message and drops its
        // reason. Also runs, with a null callback, when a STREAM_STOP_PUSH for the local uid
        // arrives.
        roomDriver.gameAudioComponent()?.resumeAll(object : ResultCallback {
            override fun onSuccess() {
                AppMethodBeat.i(16375)
                roomDriver.acquire(AudioPlayerState::class.java)?.isAutoPlay = false
                callback?.onSuccess()
                AppMethodBeat.o(16375)
            }

            override fun onFailure(code: Int, reason: String) {
                AppMethodBeat.i(16377)
                callback?.onError(code, "停止说话失败")
                AppMethodBeat.o(16377)
            }
        })
        AppMethodBeat.o(16658)
    }

    override fun setEffectMute(mute: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(16660)
        // mute is passed to setPaused and, on success only, stored in isEnabled.
        roomDriver.gameAudioComponent()?.setPaused(mute, object : ResultCallback {
            override fun onSuccess() {
                AppMethodBeat.i(16430)
                roomDriver.acquire(AudioPlayerState::class.java)?.isEnabled = mute
                callback?.onSuccess()
                AppMethodBeat.o(16430)
            }

            override fun onFailure(code: Int, reason: String) {
                AppMethodBeat.i(16432)
                callback?.onError(code, reason)
                AppMethodBeat.o(16432)
            }
        })
        AppMethodBeat.o(16660)
    }

    override fun withConfig(config: AudioConfig): Plugin<AudioConfig, MessageObserver> {
        AppMethodBeat.i(16661)
        // Returns this so calls can be chained. The stored AudioConfig's enabled flag later
        // decides whether REMOTE_AUDIO_STREAM buffers are processed.
        roomDriver.provide(config)
        AppMethodBeat.o(16661)
        return this
    }

    override fun setMicMute(mute: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(16664)
        // The result is relayed through ResumeCallback, the one wrapper whose failure reason may
        // be null.
        roomDriver.gameAudioComponent()?.setAllMuted(mute, ResumeCallback(callback))
        AppMethodBeat.o(16664)
    }

    override fun playEffectLoop(name: String?, loop: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(16665)
        // Same name check as playEffect, but an empty name is answered with code 50001.
        if (!name.isNullOrEmpty()) {
            roomDriver.gameAudioComponent()?.playMixed(name, loop, PlayCallback(callback))
        } else {
            callback?.onError(50001, "房间状态不对")
        }
        AppMethodBeat.o(16665)
    }

    override fun stopEffect(name: String?, callback: PluginCallback?) {
        AppMethodBeat.i(16666)
        if (!name.isNullOrEmpty()) {
            // Non-empty names are sent to the component's resume method, and StreamCallback relays
            // the result.
            roomDriver.gameAudioComponent()?.resume(name, StreamCallback(callback))
        } else {
            callback?.onError(50025, "调用参数错误")
        }
        AppMethodBeat.o(16666)
    }

    override fun getCurrentMusic(): String? {
        AppMethodBeat.i(16668)
        // Returns the local user's uid from UserData, or null when roomDriver holds no UserData.
        var data = roomDriver.acquire(UserData::class.java)?.uid
        AppMethodBeat.o(16668)
        return data
    }

    override fun setEffectVolume(volume: Int) {
        AppMethodBeat.i(16669)
        // The volume is passed through unchanged; this method does no range check.
        roomDriver.gameAudioComponent()?.setVolume(volume)
        AppMethodBeat.o(16669)
    }

    override fun pauseMusic(callback: PluginCallback?) {
        AppMethodBeat.i(16671)
        // Success clears isMuted, the flag resumeAllEffects sets; failure leaves it unchanged.
        roomDriver.gameAudioComponent()?.stopAll(object : ResultCallback {
            override fun onSuccess() {
                AppMethodBeat.i(16335)
                roomDriver.acquire(AudioPlayerState::class.java)?.isMuted = false
                callback?.onSuccess()
                AppMethodBeat.o(16335)
            }

            override fun onFailure(code: Int, reason: String) {
                AppMethodBeat.i(16336)
                callback?.onError(code, reason)
                AppMethodBeat.o(16336)
            }
        })
        AppMethodBeat.o(16671)
    }

    /**
     * Joins the fields of the id assembled in buildStreamId.
     */
    private val separator = "_"

    /**
     * Returns null without reporting when stream info, supplier or uid is missing, and returns
     * null after reporting event -32002 when building throws. The id is prefix, first supplier
     * character, 3, 1, env type followed by 0, room code and uid, each followed by the separator.
     */
    private fun buildStreamId(): String? {
        AppMethodBeat.i(16674)
        val gameInfo = roomDriver.acquire(GameInfoHolder::class.java)
        if (gameInfo?.streamInfo == null || gameInfo.streamInfo?.supplier.isNullOrEmpty()) {
            AppMethodBeat.o(16674)
            return null
        }
        val userInfo = roomDriver.acquire(UserData::class.java)
        if (userInfo?.uid.isNullOrEmpty()) {
            AppMethodBeat.o(16674)
            return null
        }
        return try {
            var streamId =
                (gameInfo.prefix + separator + gameInfo.streamInfo?.supplier!!.toCharArray()[0]
                        + separator + "3"
                        + separator + "1"
                        + separator + EnvironmentService.getInstance()
                    .getEnvType() + "0"
                        + separator + gameInfo.roomCode + separator + userInfo?.uid
                        + separator)
            // Pad with timestamp digits or truncate so the id is exactly 64 characters long
            val remain = 64 - streamId.length
            if (remain > 0) {
                var timeStamp = System.currentTimeMillis().toString()
                // Each pass appends a fresh millisecond timestamp, usually 13 digits. For example,
                // with a 40-character prefix remain is 24: one stamp gives 13 characters, a second
                // pass gives 26, and the substring keeps the first 24.
                while (timeStamp.length - remain < 0) {
                    timeStamp += System.currentTimeMillis().toString()
                }
                timeStamp = timeStamp.substring(0, remain)
                streamId += timeStamp
            } else if (remain < 0) {
                // A prefix longer than 64 characters loses its tail, which can cut into the uid
                // and the trailing separator. An id of exactly 64 characters takes neither branch
                // and stays as it is.
                streamId = streamId.substring(0, 64)
            }
            streamId
        } catch (ex: Throwable) {
            // The report uses event code -32002 and type 7, with the exception message as content.
            SonaReporter.report(
                SonaReportEvent.Builder().withCode(-32002)
                    .withContent(ex.message!!).withType(7).build()
            )
            null
        } finally {
            AppMethodBeat.o(16674)
        }
    }

    override fun resumeMusic(callback: PluginCallback?) {
        AppMethodBeat.i(16676)
        val data = roomDriver.acquire(AudioPlayerState::class.java)
        // If an earlier resumeMusic succeeded and setEffectCallback has not since cleared
        // isAutoPlay, the call succeeds at once without creating a stream.
        if (data != null && data.isAutoPlay) {
            callback?.onSuccess()
            AppMethodBeat.o(16676)
            return
        }
        val streamId = buildStreamId()
        if (!streamId.isNullOrEmpty()) {
            SonaLog.log("generateStream: $streamId")
            // A fresh id is built on each call that gets this far, because the timestamp tail
            // changes. stop2 success sets isAutoPlay to true; failure clears it and reports a
            // fixed message instead of the component's reason.
            roomDriver.gameAudioComponent()?.stop2(streamId, object : ResultCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(16176)
                    roomDriver.acquire(AudioPlayerState::class.java)?.isAutoPlay = true
                    callback?.onSuccess()
                    AppMethodBeat.o(16176)
                }

                override fun onFailure(code: Int, reason: String) {
                    AppMethodBeat.i(16177)
                    roomDriver.acquire(AudioPlayerState::class.java)?.isAutoPlay = false
                    callback?.onError(code, "说话失败")
                    AppMethodBeat.o(16177)
                }
            })
        } else {
            // A null id, from missing data or a caught exception, maps to error 50011.
            callback?.onError(50011, "生成流失败")
        }
        AppMethodBeat.o(16676)
    }

    override fun getEffectList(): MutableList<String>? {
        AppMethodBeat.i(16678)
        // Null means no component is loaded. A loaded component with no usable ids gives an empty
        // list, since null entries and empty streamIds are skipped.
        val list = getMusicList()
        if (list != null) {
            val lists = ArrayList<String>()
            list.forEach {
                if (it != null && !it.streamId.isNullOrEmpty()) {
                    lists.add(it.streamId)
                }
            }
            AppMethodBeat.o(16678)
            return lists
        }
        AppMethodBeat.o(16678)
        return null
    }

    override fun getMusicList(): MutableList<StreamInfo2>? {
        AppMethodBeat.i(16679)
        // toMutableList builds a new list, so callers that edit it leave the component's
        // collection unchanged. The result is null when there is no component or it has no
        // streams.
        val streams = roomDriver.gameAudioComponent()?.streams?.toMutableList()
        AppMethodBeat.o(16679)
        return streams
    }

    override fun getStreamType(): StreamSupplierEnum {
        AppMethodBeat.i(16680)
        val data = roomDriver.acquire(GameInfoHolder::class.java)
        // valueOf needs supplier to match an enum constant name exactly and throws
        // IllegalArgumentException otherwise. Missing info or supplier falls back to ZEGO.
        var result = if (data?.streamInfo != null && !data.streamInfo?.supplier.isNullOrEmpty()) {
            StreamSupplierEnum.valueOf(data.streamInfo?.supplier!!)
        } else {
            StreamSupplierEnum.ZEGO
        }
        AppMethodBeat.o(16680)
        return result
    }

    override fun onItemAdded(position: Int, streamInfo: ItemInfo?) {
        AppMethodBeat.i(16681)
        AppMethodBeat.o(16681)
        TODO("Not yet implemented")
    }

    override fun onItemRemoved(position: Int, streamInfo: ItemInfo?) {
        AppMethodBeat.i(16682)
        AppMethodBeat.o(16682)
        TODO("Not yet implemented")
    }

    override fun onClear() {
        AppMethodBeat.i(16684)
        // onClear, onStart and onProgress are forwarded synchronously on the caller's thread.
        observer?.onClear()
        AppMethodBeat.o(16684)
    }

    override fun onStart() {
        AppMethodBeat.i(16685)
        observer?.onStart()
        AppMethodBeat.o(16685)
    }

    override fun onProgress(progress: Int) {
        AppMethodBeat.i(16686)
        observer?.onProgress(progress)
        AppMethodBeat.o(16686)
    }

    override fun onListLoaded(list: MutableList<SoundLevelInfo>?) {
        AppMethodBeat.i(16687)
        // Delivered later through roomDriver.post, and the observer field is read when the
        // runnable runs, not when it is posted.
        roomDriver.post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(15947)
                observer?.onListLoaded(list)
                AppMethodBeat.o(15947)
            }
        })
        AppMethodBeat.o(16687)
    }

    override fun onComponentMessage(message: ComponentMessage?, data: Any?) {
        AppMethodBeat.i(16689)
        message?.let {
            when (it) {
                ComponentMessage.AUDIO_MESSAGE_PROGRESS -> {
                    // data must be a non-null Int for this message, or the cast throws.
                    onProgress(data as Int)
                }
                ComponentMessage.AUDIO_MESSAGE_CLEAR -> onClear()
                ComponentMessage.AUDIO_MESSAGE_START -> onStart()
                // The cast is unchecked, so the element type of data is not verified here.
                ComponentMessage.AUDIO_LEVEL_UPDATE -> onListLoaded(data as MutableList<SoundLevelInfo>?)
                ComponentMessage.GAME_AUDIO_INIT_FAIL -> {
                    // Reload the component up to three times before reporting the failure
                    retryCount++
                    if (retryCount <= 3) {
                        // AUDIO_CHANGE_START is dispatched before the unload and reload, so other
                        // components see the restart before it begins.
                        roomDriver.dispatchMessage(ComponentMessage.AUDIO_CHANGE_START, null)
                        roomDriver.unloadComponent(ComponentType.GAME_AUDIO)
                        roomDriver.loadComponent(ComponentType.GAME_AUDIO)
                    } else {
                        // Reached from the fourth failure on: error 50017 goes out with data as
                        // the message. retryCount is not reset here, so later failures also land
                        // in this branch, but the callback has already been removed.
                        SonaLog.log("GAME_AUDIO_INIT_FAIL")
                        roomDriver.acquire(ForwardingCallback::class.java)?.let {
                            it.onError(
                                50017,
                                data as String?
                            )
                            roomDriver.remove(ForwardingCallback::class.java)
                        }
                    }
                }
                ComponentMessage.REMOTE_AUDIO_STREAM -> {
                    // Processing needs AudioConfig.enabled and an AudioMixBuffer. The processed
                    // samples are written back into the same byte array, and a null result leaves
                    // the buffer untouched.
                    if (roomDriver.acquire(AudioConfig::class.java)?.enabled == true && data is AudioMixBuffer) {
                        processAudio(bytesToShorts(data.buffer))?.let { result ->
                            shortsToBytesInto(result, data.buffer)
                        }
                    }
                }
                ComponentMessage.GAME_AUDIO_INIT_SUCCESS -> {
                    // The counter is reset so that a later init failure gets three fresh reloads.
                    retryCount = 0
                    SonaLog.log("GAME_AUDIO_INIT_SUCCESS")
                    // Completes the callback stored by pauseAllEffects. Removing it means a second
                    // success message finds nothing to notify.
                    roomDriver.acquire(ForwardingCallback::class.java)?.let {
                        it.onSuccess()
                        roomDriver.remove(ForwardingCallback::class.java)
                    }
                }
                ComponentMessage.WEB_SOCKET_MESSAGE -> {
                    // The cast throws if a WEB_SOCKET_MESSAGE carries anything other than a
                    // ConnectionMessage.
                    data as ConnectionMessage
                    if (data.item == MessageItemEnum.STREAM_START_PUSH) {
                        if (TextUtils.isEmpty(data.content)) {
                            AppMethodBeat.o(16689)
                            return
                        }
                        // A start push is acted on only after a stop push for this user has set
                        // pushStopped, so a start that arrives first is ignored.
                        if (!pushStopped) {
                            AppMethodBeat.o(16689)
                            return
                        }
                        try {
                            // content must parse as a JSON object, and parse errors are caught and
                            // printed. TextUtils.equals also treats a missing uid and a null self
                            // uid as a match.
                            val uid = JSONObject.parseObject(data.content).getString("uid")
                            val self = roomDriver.acquire(UserData::class.java)
                            if (self != null && TextUtils.equals(uid, self.uid)) {
                                roomDriver.post(object : Runnable {
                                    override fun run() {
                                        AppMethodBeat.i(15758)
                                        // On the earlier stop push, setEffectCallback cleared
                                        // isAutoPlay, so this call builds a new stream id; no
                                        // caller callback receives the result.
                                        resumeMusic(null)
                                        pushStopped = false
                                        AppMethodBeat.o(15758)
                                    }
                                })
                            }
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                        }
                    }
                    // Checked after the start branch; a START_PUSH item simply fails this test.
                    if (data.item == MessageItemEnum.STREAM_STOP_PUSH) {
                        if (TextUtils.isEmpty(data.content)) {
                            AppMethodBeat.o(16689)
                            return
                        }
                        try {
                            val uid = JSONObject.parseObject(data.content).getString("uid")
                            val self = roomDriver.acquire(UserData::class.java)
                            if (self != null && TextUtils.equals(uid, self.uid)) {
                                roomDriver.post(object : Runnable {
                                    override fun run() {
                                        AppMethodBeat.i(15833)
                                        // pushStopped is set right after setEffectCallback
                                        // returns, without waiting for its ResultCallback, so a
                                        // later start push resumes even if the stop failed.
                                        setEffectCallback(null)
                                        pushStopped = true
                                        AppMethodBeat.o(15833)
                                    }
                                })
                            }
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                        }
                    }
                }
                else -> {

                }
            }
        }
        AppMethodBeat.o(16689)
    }

    private fun processAudio(data: ShortArray?): ShortArray? {
        AppMethodBeat.i(16690)
        if (data != null) {
            // Null when no component or processor is loaded; the REMOTE_AUDIO_STREAM branch then
            // leaves the buffer unchanged.
            val result = roomDriver.gameAudioComponent()?.processor?.process(data)
            AppMethodBeat.o(16690)
            return result
        }
        AppMethodBeat.o(16690)
        return null
    }

    override fun getPluginType(): PluginEnum {
        return PluginEnum.GAME_AUDIO
    }

    /**
     * Forwards both outcomes unchanged; it is used by setMicMute and accepts a null reason.
     */
    private class ResumeCallback(private val callback: PluginCallback?) : ResultCallback {

        override fun onSuccess() {
            AppMethodBeat.i(16013)
            callback?.onSuccess()
            AppMethodBeat.o(16013)
        }

        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(16014)
            callback?.onError(code, reason)
            AppMethodBeat.o(16014)
        }
    }

    /**
     * Relays playEffect results unchanged to the caller's callback, which may be null.
     */
    private class ParamCallback(private val callback: PluginCallback?) : ResultCallback {

        override fun onSuccess() {
            AppMethodBeat.i(16056)
            callback?.onSuccess()
            AppMethodBeat.o(16056)
        }

        override fun onFailure(code: Int, reason: String) {
            AppMethodBeat.i(16059)
            callback?.onError(code, reason)
            AppMethodBeat.o(16059)
        }
    }

    /**
     * Relays playEffectLoop results unchanged to the caller's callback, which may be null.
     */
    private class PlayCallback(private val callback: PluginCallback?) : ResultCallback {

        override fun onSuccess() {
            AppMethodBeat.i(15989)
            callback?.onSuccess()
            AppMethodBeat.o(15989)
        }

        override fun onFailure(code: Int, reason: String) {
            AppMethodBeat.i(15990)
            callback?.onError(code, reason)
            AppMethodBeat.o(15990)
        }
    }

    /**
     * Relays stopEffect results unchanged to the caller's callback, which may be null.
     */
    private class StreamCallback(private val callback: PluginCallback?) : ResultCallback {

        override fun onSuccess() {
            AppMethodBeat.i(16195)
            callback?.onSuccess()
            AppMethodBeat.o(16195)
        }

        override fun onFailure(code: Int, reason: String) {
            AppMethodBeat.i(16196)
            callback?.onError(code, reason)
            AppMethodBeat.o(16196)
        }
    }
}
