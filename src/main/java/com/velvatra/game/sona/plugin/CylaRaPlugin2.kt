/*
 * Connects a game to a voice room held in one shared instance and relays the room's events to the
 * game. joinRoom builds a fresh SonaRoom, registers observers on its audio, connect, admin and
 * reward plugins, then enters the room. Events reach the game either through the CylaRaCallback
 * listener or through sendToGame over the game's binder. The other public methods hand their work
 * to a plugin of the current room and answer ERROR_ROOM when there is no room. joinRoom must run
 * first, and leaveRoom and releaseRoom do nothing while a join is still pending.
 */
package com.velvatra.game.sona.plugin

import android.os.DeadObjectException
import android.os.IBinder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.AudioSession2
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.configservice.ConfigService
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.sona.RoomEvent
import com.velvatra.sona.RoomEventListener
import com.velvatra.sona.RoomIdentity
import com.velvatra.sona.RoomCallback as SonaCallback
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.StateListener
import com.velvatra.sona.plugin.entity.MessageEntity
import com.velvatra.sona.plugin.entity.RewardResponse
import com.velvatra.sona.plugin.entity.RoomUser
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity as SoundLevelInfo
import com.velvatra.sona.plugin.entity.StreamInfo2
import com.velvatra.sona.plugin.entity.TimedRoomUser
import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.plugin.observer.ChatObserver
import com.velvatra.sona.plugin.observer.MessageEntityObserver
import com.velvatra.sona.plugin.observer.MessageObserver
import com.velvatra.sona.plugin.observer.MessageObserver2
import app.cylara.UserSessionInfo
import app.ralvoza.RalvoZaContext
import app.plugin.AdminPlugin
import app.plugin.ConnectPlugin
import app.plugin.GameAudioPlugin
import app.plugin.NoiseSuppressionPlugin
import app.plugin.PluginCallback
import app.plugin.RewardPlugin
import app.plugin.config.AudioConfig
import app.util3.SonaLog
import cylara.CylaRaCallback
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.lifecycle.AppLifecycleManager
import java.util.concurrent.TimeUnit

class CylaRaPlugin2 private constructor() : AudioSession2, AppLifecycleManager.BackgroundListener {

    /**
     * The room the plugins hang on; replaced by each joinRoom and set to null by leaveRoom, and
     * most public calls read it to find their plugin.
     */
    private var room: SonaRoom? = null

    /**
     * Holds the id the server confirmed on a successful enter; joinRoom resets it to null and
     * leaveRoom and releaseRoom clear it again.
     */
    var roomId: String? = null

    /**
     * Receives room events as codes, errors, messages and rewards; every call on it is null-safe,
     * so events are dropped while it is unset.
     */
    var listener: CylaRaCallback? = null

    private var joining = false // 是否正在加入房间

    // 是否向游戏上报
    private var reportEnabled = true

    private var audioEnabled = true

    // 采集音量，默认 50
    private var captureVolume = 50

    // 是否上报自己的采集音量
    private var soundLevelEnabled = false

    fun setSoundLevelEnabled(v: Boolean) {
        soundLevelEnabled = v
    }

    /**
     * Created by startVolumePolling on each successful join and disposed only by releaseRoom.
     */
    private var volumeSubscription: Disposable? = null


    // 最近一次回调的音量列表，轮询上报后清空
    private var volumeList: MutableList<SoundLevelInfo>? = null


    /**
     * Runs from joinRoom before enterRoom, so each observer is in place before the room can
     * produce any event.
     */
    private fun initPlugins() {

        initNoiseReduction()

        // 监听消息
        registerMessageListener()

        registerSoundStateListener()

        registerRewardListener()
    }


    private fun initNoiseReduction() {
        // The remote flag defaults to false, and it overrides the enabled value passed to the
        // AudioConfig constructor.
        val isExperiment = ConfigService.getInstance().getBoolean("gameNoiseReductionIsOn", false)

        val config = AudioConfig(true, 125)
        config.setEnabled(isExperiment)
        val plugin = room?.addPlugin(GameAudioPlugin::class.java)

        plugin?.withConfig(config)?.addObserver(object : MessageObserver {
            override fun onStart() {
                // The 1002 and 1001 codes are passed to the listener unchanged when the audio
                // plugin starts and clears.
                listener?.onCodeChanged(1002)
            }

            override fun onClear() {
                listener?.onCodeChanged(1001)
            }

            override fun onProgress(position: Int) {

            }

            override fun onItemAdded(position: Int, entity: StreamInfo2?) {

            }

            override fun onItemRemoved(position: Int, entity: StreamInfo2?) {
            }

            // The list is stored for the polling timer before the soundLevelEnabled check, so
            // room-wide polling keeps its data even when the user's own level is not reported.
            override fun onListLoaded(entityList: MutableList<SoundLevelInfo>?) {
                volumeList = entityList

                if (!soundLevelEnabled) {
                    return
                }
                entityList?.forEach {
                    // Only the entry whose uid equals the signed-in user's is reported; for
                    // example a level of 0.4 for that user sends {"volume":0.4}, and a null level
                    // is sent as 0.
                    if (UserSessionInfo.uid == it.uid) {
                        val ret = it.soundLevel ?: 0f
                        // 上报
                        if (reportEnabled) {
                            val retBody = JSONObject()
                            retBody["volume"] = ret
                            sendToGame("game_cylara_captureSoundLevel", JSON.toJSONString(retBody))
                        }
                    }
                }

            }
        })

        // Only added; no observer or config is attached to the noise suppression plugin here.
        room?.addPlugin(NoiseSuppressionPlugin::class.java)
    }

    private fun startVolumePolling() {
        // Ticks at once and then every 1250 ms, and each tick reports whatever list the audio
        // observer stored since the last tick.
        volumeSubscription = Observable.interval(0, 1250, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Long> {
            override fun accept(aLong: Long?) {
                volumeList?.forEach {
                    var retVolume = it.soundLevel ?: 0f
                    // Levels of 1 or below are skipped, and each remaining user is sent in a
                    // separate message: uid "a" with level 3.5 sends {"a":3.5} as
                    // onGameAudioSonic, while level 0.8 sends nothing.
                    if (retVolume > 1) {
                        if (reportEnabled) {

                            // 上报
                            val retBody = JSONObject()
                            retBody[it.uid] = retVolume
                            sendToGame("onGameAudioSonic", JSON.toJSONString(retBody))
                        }
                    }
                }

                // Clearing the list means a tick with no fresh list from onListLoaded reports
                // nothing, so one list is never sent twice.
                volumeList = null
            }
        })
    }

    /**
     * Delivers a method name and a JSON string to the game. The message is sent only when a game
     * config exists and its binder is alive, and otherwise it is dropped silently.
     */
    fun sendToGame(method: String, param: String) {
        try {
            if (RalvoZaContext.getInstance()?.gameConfig != null) {
                val binder: IBinder = RalvoZaContext.getInstance()?.gameConfig!!.asBinder()
                if (binder.isBinderAlive) {
                    RalvoZaContext.getInstance()?.gameConfig?.onMessage(method, param)
                }
            }
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    // 监听消息通道
    private fun registerMessageListener() {

        room?.addPlugin(ConnectPlugin::class.java)?.addObserver(object : MessageEntityObserver {
            override fun onBegin() {

            }

            override fun onUpdate(code: Int) {

            }

            // Null entities and types other than CUSTOM or TXT are ignored. The listener gets the
            // raw content string, not the parsed object.
            override fun onMessage(entity: MessageEntity?) {
                if (entity == null) {
                    return
                }
                if (entity.type == MessageEntity.MessageType.CUSTOM) {
                    // org.json throws JSONException if CUSTOM content is not a JSON object; a
                    // missing "type" field reads as 0 and goes to the onRoomJoined branch.
                    val jsonObject = org.json.JSONObject(entity.content)
                    val code = jsonObject.optInt("type")
                    // Type 319 goes to onError, and only when reporting is on; every other custom
                    // type is forwarded through onRoomJoined, whatever reportEnabled is.
                    if (code == 319) {
                        if (reportEnabled) {
                            listener?.onError(entity.content)
                        }

                    } else {
                        listener?.onRoomJoined(entity.content)
                    }
                } else if (entity.type == MessageEntity.MessageType.TXT) {
                    listener?.onRoomJoined(entity.content)
                }
            }

            override fun onEnd() {

            }

        })

    }

    private fun registerSoundStateListener() {
        room?.addPlugin(AdminPlugin::class.java)?.addObserver(object : ChatObserver {
            // Code 3002 is reported only for a removal at position 1 that names the signed-in
            // user; other positions and other users are ignored.
            override fun onMessageRemoved(position: Int, entity: RoomUser?) {
                if (position == 1) {
                    if (entity?.uid != null && UserSessionInfo.uid == entity.uid) {
                        listener?.onCodeChanged(3002)
                    }
                }
            }

            override fun onSessionChanged(position: Int, entity: TimedRoomUser?) {

            }

            // Code 3001 is reported when the received entry's uid is the signed-in user's.
            override fun onMessageReceived(entity: RoomUser?) {
                if (entity?.uid != null && UserSessionInfo.uid == entity.uid) {
                    listener?.onCodeChanged(3001)
                }
            }

            override fun onMessageChanged(position: Int, entity: RoomUser?) {

            }

        })
    }

    private fun registerRewardListener() {

        // 打赏
        room?.addPlugin(RewardPlugin::class.java)?.addObserver(object : MessageObserver2 {
            // Each reward string is forwarded to the listener's onRoomLeft unchanged.
            override fun onMessage(reward: String) {
                listener?.onRoomLeft(reward)
            }

        })
    }

    private fun observeRoom() {

        room?.observe(object : RoomEventListener {
            override fun onRoomEvent(event: RoomEvent, c: RoomIdentity?) {
                // Only ROOM_CLOSE is mapped, to code 2001; other room events are ignored.
                if (event == RoomEvent.ROOM_CLOSE) {
                    listener?.onCodeChanged(2001)
                }
            }


        })

        room?.observeError(RoomErrorObserver())

    }

    /**
     * Registered as the room's error observer, but it ignores every state it receives.
     */
    class RoomErrorObserver: StateListener {
        override fun onStateChanged(state: Int) {
        }

    }

    /**
     * Returns null when there is no room or no audio plugin.
     */
    fun getStreamIds(): MutableList<String>? {
        return room?.getPlugin(GameAudioPlugin::class.java)?.getEffectList()
    }

    /**
     * Each call makes a new SonaRoom without leaving the previous one. Observers are registered
     * before entering, and joining blocks leaveRoom and releaseRoom until enterRoom answers.
     * reportGame decides whether custom error messages and volume levels are sent on.
     */
    fun joinRoom(roomId: String, product: String, roomCallback: RoomCallback, isOpenCapture: Boolean, isOpenStream: Boolean, reportGame: Boolean) {
        room = null
        room = SonaRoom()
        this.roomId = null

        initPlugins()
        observeRoom()

        joining = true
        audioEnabled = true // 默认开启音频
        reportEnabled = reportGame

        // Inside this callback roomId is the id returned by the server, which may differ from the
        // argument passed in.
        room?.enterRoom(roomId, product, "", null, object : SonaCallback {
            override fun onSuccess(roomId: String) {
                this@CylaRaPlugin2.roomId = roomId
                room?.getPlugin(GameAudioPlugin::class.java)?.pauseAllEffects(object: PluginCallback {
                    override fun onSuccess() {
                        // Polling, the stored capture volume and the optional capture steps run
                        // only after the audio plugin confirms the pause; if the pause fails,
                        // roomCallback is never called.
                        startVolumePolling()
                        setCaptureVolumeLevel(captureVolume) // 设置采集音量
                        if (isOpenStream) {
                            // When the stream is opened, a capture failure and a later stop
                            // failure are both still reported to roomCallback as success. The stop
                            // step runs only when isOpenCapture is true.
                            startAudioCapture(object : AudioCallback {
                                override fun onSuccess() {
                                    if (isOpenCapture) {
                                        stopAudioCapture(object : AudioCallback {
                                            override fun onSuccess() {
                                                roomCallback.onSuccess(roomId)
                                            }

                                            override fun onError(code: Int, message: String?) {
                                                roomCallback.onSuccess(roomId)
                                            }
                                        })
                                    }
                                }

                                override fun onError(code: Int, message: String?) {
                                    roomCallback.onSuccess(roomId)
                                }

                            })
                        } else {
                            roomCallback.onSuccess(roomId)
                        }

                    }

                    override fun onError(code: Int, message: String?) {
                        SonaLog.log("GameAudioPlugin 加载失败")
                    }

                })
                // These lines come right after the pause request in code order, so registering the
                // session and clearing joining don't wait for the pause callback.
                setListening(true)
                joining = false
            }

            // On a failed enter the room object stays assigned, so isActive still returns true
            // afterwards.
            override fun onError(code: Int, message: String?) {
                roomCallback.onError(code, message)
                joining = false
            }
        })
    }


    /**
     * Works only when no join is pending. With a room, it clears observers, stops effects and asks
     * to leave; with no room, it reports success at once. While joining, neither branch runs and
     * callback is never invoked.
     */
    fun leaveRoom(callback: AudioCallback?) {

        if (room != null && !joining) {
            roomId = null
            room?.observe(null)
            room?.observeError(null)
            room?.getPlugin(GameAudioPlugin::class.java)?.stopAllEffects() // 停止所有效果
            room?.leaveRoom(object : SonaCallback {
                override fun onSuccess(roomId: String?) {
                    setListening(false)
                    callback?.onSuccess()
                }

                override fun onError(code: Int, message: String?) {
                    setListening(false)
                    callback?.onError(code, message)
                }

            })

            // The reference is dropped right after the leave request, so isActive turns false and
            // later calls hit the no-room branch before the leave finishes.
            room = null
        } else if (room == null && !joining) {
            setListening(false)
            callback?.onSuccess()
        }

    }

    /**
     * Differs from leaveRoom in three ways: it clears effects instead of stopping them, it
     * disposes the polling timer, and it keeps the room reference. isActive therefore stays true,
     * and a call with no room does nothing.
     */
    fun releaseRoom(callback: AudioCallback?) {

        if (room != null && !joining) {
            roomId = null
            room?.observe(null)
            room?.observeError(null)
            room?.getPlugin(GameAudioPlugin::class.java)?.clearEffects() // 清除所有
            room?.leaveRoom(object : SonaCallback {
                override fun onSuccess(roomId: String?) {
                    setListening(false)
                    callback?.onSuccess()
                }

                override fun onError(code: Int, message: String?) {
                    setListening(false)
                    callback?.onError(code, message)
                }

            })

            volumeSubscription?.dispose()
        }

    }

    fun startAudioCapture(callback: AudioCallback?) {
        val plugin = room?.getPlugin(GameAudioPlugin::class.java)
        if (plugin != null) {
            plugin.resumeMusic(StartCaptureCallback(callback))
        } else {
            // Every plugin-backed method below reports ERROR_ROOM when there is no room or the
            // plugin is missing. setMicMuted is the exception: it just skips the callback.
            callback?.onError(ERROR_ROOM, "房间错误")
        }
    }

    fun resumeAudioCapture(audioCallBack: AudioCallback) {
        val plugin = room?.getPlugin(GameAudioPlugin::class.java)
        if (plugin != null) {
            // Resuming only registers a callback on the plugin; no separate resume request is sent
            // here.
            plugin.setEffectCallback(ResumeCaptureCallback(audioCallBack))
        } else {
            audioCallBack.onError(ERROR_ROOM, "房间错误")
        }
    }

    // 静音采集
    fun setMicMuted(muted: Boolean, audioCallBack: AudioCallback) {
        // With no room, audioCallBack is never invoked.
        room?.getPlugin(GameAudioPlugin::class.java)?.setMicMute(muted, MicMuteCallback(audioCallBack))
    }

    // 静音流
    fun setStreamMuted(streamId: String, muted: Boolean, audioCallBack: AudioCallback) {
        val plugin = room?.getPlugin(GameAudioPlugin::class.java)
        if (plugin != null) {
            // The streamId and the mute flag are passed straight to the plugin's loop call.
            plugin.playEffectLoop(streamId, muted, StreamMuteCallback(audioCallBack))
        } else {
            audioCallBack.onError(ERROR_ROOM, "房间错误")
        }
    }

    fun setPlaybackMuted(muted: Boolean, callback: AudioCallback?) {
        val plugin = room?.getPlugin(GameAudioPlugin::class.java)

        if (plugin != null) {
            // On success, the caller's callback runs first and only then is the muted flag stored
            // in audioEnabled.
            plugin.setBackgroundMute(muted, object : PluginCallback {
                override fun onSuccess() {

                    callback?.onSuccess()
                    audioEnabled = muted
                }

                override fun onError(code: Int, message: String?) {
                    callback?.onError(code, message)
                }

            })
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
    }

    fun pauseCaptureWithMute(muted: Boolean, callback: AudioCallback?) {
        val plugin = room?.getPlugin(GameAudioPlugin::class.java)
        if (plugin != null) {
            plugin.setEffectMute(muted, CaptureMuteCallback(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
    }

    fun stopAudioCapture(callback: AudioCallback?) {
        val plugin = room?.getPlugin(GameAudioPlugin::class.java)
        if (plugin != null) {
            plugin.resumeAllEffects(StopCaptureCallback(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
    }

    fun pauseCapture(callback: AudioCallback?) {
        val plugin = room?.getPlugin(GameAudioPlugin::class.java)
        if (plugin != null) {
            plugin.pauseMusic(PauseCaptureCallback(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
    }

    fun sendChatMessage(message: String, callback: AudioCallback?) {

        // The message must be a JSON object whose "data" string parses as a ChatMessageModel. The
        // model's text and the full original message are both sent.
        val obj = JSONObject.parseObject(message)
        val data = obj.getString("data")
        val model = JSON.parseObject(data, ChatMessageModel::class.java)

        val plugin = room?.getPlugin(ConnectPlugin::class.java)

        if (plugin != null) {
            plugin.sendConnectRequest(ConnectMessage.create(model.message, message), ChatMessageCallback(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
    }

    fun sendTextMessage(text: String, message: String?, callback: AudioCallback?) {
        val plugin = room?.getPlugin(ConnectPlugin::class.java)

        if (plugin != null) {
            // ConnectMessage pairs the plain text with an optional raw payload; a null message is
            // passed through as is.
            plugin?.sendConnectRequest(ConnectMessage.create(text, message), TextMessageCallback(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
    }

    fun sendGift(giftId: String, giftCount: Int, hitCount: Int, toUid: List<String>, muted: Boolean, doubleHitBehaviorKey: String, callback: Function2<Int, RewardResponse?, Unit>) {
        val plugin = room?.getPlugin(RewardPlugin::class.java)

        if (plugin != null) {
            // The reward callback gets the plugin's result; with no room it gets ERROR_ROOM and a
            // null response.
            plugin?.sendReward(giftId, giftCount, hitCount, toUid, muted, doubleHitBehaviorKey, callback)
        } else {
            callback?.invoke(ERROR_ROOM, null)
        }
    }

    /**
     * Reports the outcome of a join; onSuccess carries the room id confirmed by the server.
     */
    interface RoomCallback {
        fun onSuccess(roomId: String?)
        fun onError(code: Int, message: String?)
    }

    /**
     * The caller-facing result for every audio and message call; the callback is nullable in most
     * methods, so results may go unobserved.
     */
    interface AudioCallback {
        fun onSuccess()
        fun onError(code: Int, message: String?)
    }


    /**
     * This and each adapter class below forward both plugin results to an optional AudioCallback
     * without changing the code or message. They stay separate types, one per operation.
     */
    class StopCaptureCallback(private val callback: AudioCallback?): PluginCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message)
        }
    }

    class ChatMessageCallback(private val callback: AudioCallback?): PluginCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message)
        }
    }

    class TextMessageCallback(private val callback: AudioCallback?): PluginCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message)
        }
    }

    class StreamMuteCallback(private val callback: AudioCallback?): PluginCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message)
        }
    }

    class MicMuteCallback(private val callback: AudioCallback?): PluginCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message)
        }
    }

    class StartCaptureCallback(private val callback: AudioCallback?): PluginCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message)
        }
    }

    class PauseCaptureCallback(private val callback: AudioCallback?): PluginCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message)
        }
    }

    class ResumeCaptureCallback(private val callback: AudioCallback?): PluginCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message)
        }
    }

    class CaptureMuteCallback(private val callback: AudioCallback?): PluginCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message)
        }
    }

    /**
     * Adds or removes this object both as an audio session and as a background listener. It is
     * enabled after a successful enter and disabled when a leave finishes, whether the leave
     * succeeds or fails.
     */
    private fun setListening(listen: Boolean) {
        if (listen) {
            AudioSessionManager.getInstance().addSession(this)
            AppLifecycleManager.getInstance().addBackgroundListener(this)
        } else {
            AudioSessionManager.getInstance().removeSession(this)
            AppLifecycleManager.getInstance().removeBackgroundListener(this)
        }
    }

    override fun onForeground() {
    }

    override fun onBackground() {

    }

    /**
     * True from joinRoom until leaveRoom drops the reference; releaseRoom does not set it to
     * false.
     */
    override fun isActive(): Boolean {
        return room != null
    }

    /**
     * A call here also starts releaseRoom with no callback, and then always returns true.
     */
    override fun isLocal(): Boolean {
        releaseRoom(null)
        return true
    }

    override fun isMuted(): Boolean {
        return true
    }

    // 设置采集音量
    fun setCaptureVolumeLevel(volume: Int) {
        captureVolume = volume
        val plugin = room?.getPlugin(GameAudioPlugin::class.java)
        plugin?.setEffectVolume(volume)
    }

    fun onAudioInterrupted() {
    }

    /**
     * Both identifiers are fixed strings given to the audio session manager.
     */
    override fun getAudioId(): String {
        return "音频房间"
    }

    override fun getAudioUrl(): String {
        return "cylaraV2"
    }

    companion object {

        /**
         * The error code the methods above report when no room or plugin is available.
         */
        const val ERROR_ROOM = -1001
        const val ERROR_ROOM_STATE = -1002

        /**
         * Built lazily on the first getInstance and then reused; the private constructor keeps
         * this the only instance.
         */
        private var instance: CylaRaPlugin2? = null

        private fun setInstance(inst: CylaRaPlugin2) {

            instance = inst
        }

        private fun getOrCreateInstance(): CylaRaPlugin2? {
            if (instance == null) {
                setInstance(CylaRaPlugin2())
            }
            return instance
        }

        fun getInstance(): CylaRaPlugin2 {
            // getOrCreateInstance has just set the field when it was null, so the non-null
            // assertion holds here.
            return getOrCreateInstance()!!
        }


    }

}
