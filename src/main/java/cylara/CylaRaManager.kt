/*
 * Wraps one SonaRoom in a process-wide singleton. joinRoom creates the room, attaches audio,
 * connect, admin and reward plugins plus room observers, and then enters the room. Plugin and room
 * events become calls on `listener`, either as numeric codes or as raw message content. Every
 * public action looks up a plugin on the current room and reports ERROR_ROOM when no room or
 * plugin exists, so joinRoom must come first. A successful entry registers the manager as an audio
 * session and background listener; leaveRoom removes both registrations and drops the room.
 */
package cylara

import android.text.TextUtils
import app.cylara.UserSessionInfo
import app.lifecycle.AppLifecycleManager
import app.lifecycle.AppLifecycleManager.BackgroundListener
import app.plugin.AdminPlugin
import app.plugin.AudioPlugin2
import app.plugin.ConnectPlugin
import app.plugin.PluginCallback
import app.plugin.RewardPlugin
import app.plugin.config.AudioConfig
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.AudioSession2
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.sona.RoomEvent
import com.velvatra.sona.RoomEventListener
import com.velvatra.sona.RoomIdentity
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.SonaRoomProduct
import com.velvatra.sona.plugin.entity.MessageEntity
import com.velvatra.sona.plugin.entity.RewardResponse
import com.velvatra.sona.plugin.entity.RoomUser
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity as SoundLevelInfo
import com.velvatra.sona.plugin.entity.StreamInfo2
import com.velvatra.sona.plugin.entity.TimedRoomUser
import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.plugin.observer.ChatObserver
import com.velvatra.sona.plugin.observer.MessageEntityObserver
import com.velvatra.sona.plugin.observer.MessageObserver2
import org.json.JSONObject

class CylaRaManager private constructor() : AudioSession2, BackgroundListener {

    /**
     * Null before joinRoom, after a failed entry and as soon as leaveRoom starts; isActive and
     * every plugin lookup depend on it.
     */
    private var room: SonaRoom? = null
    /**
     * Holds the response string from a successful enterRoom; joinRoom, a failed entry and
     * leaveRoom reset it to null.
     */
    var roomToken: String? = null
    var listener: CylaRaCallback? = null
    /**
     * True from joinRoom until the enter callback returns; leaveRoom does nothing while it is set.
     */
    private var joining = false
    /**
     * Gates volume reporting and the forwarding of incoming type-319 messages: when it is null or
     * empty, neither happens; isLocal clears it.
     */
    var attachment: String? = null

    /**
     * Called only by joinRoom right after it creates the room, so each register step finds a
     * non-null room.
     */
    private fun registerPlugins() {
        AppMethodBeat.i(11419)
        registerRoomPlugin()
        registerMessagePlugin()
        registerSpeakPlugin()
        registerRewardPlugin()
        AppMethodBeat.o(11419)
    }

    private fun registerRoomPlugin() {
        AppMethodBeat.i(11420)
        val room = room
        if (room != null) {
            val audioPlugin = room.addPlugin(AudioPlugin2::class.java)
            // If addPlugin or withConfig returns null, no observer is attached and this room
            // reports no audio codes or volume messages.
            val micPlugin = audioPlugin?.withConfig(AudioConfig(true, 3000))
            micPlugin?.addObserver(object : com.velvatra.sona.plugin.observer.MessageObserver {

                override fun onStart() {
                    AppMethodBeat.i(11335)
                    // Starting the audio plugin is reported to the listener as code 1002; clearing
                    // it is reported as code 1001.
                    listener?.onCodeChanged(1002)
                    AppMethodBeat.o(11335)
                }

                override fun onClear() {
                    AppMethodBeat.i(11336)
                    listener?.onCodeChanged(1001)
                    AppMethodBeat.o(11336)
                }

                override fun onProgress(progress: Int) {}

                override fun onItemAdded(index: Int, item: StreamInfo2?) {}

                override fun onItemRemoved(index: Int, item: StreamInfo2?) {}

                // Only entries for the signed-in uid with a level above 1 are reported; a null
                // level counts as 0, so it never qualifies. For example, a level of 0.5 is
                // ignored, while a level of 4.2 sends
                // {"data":{"attach":…,"volume":4.2},"type":319}.
                override fun onListLoaded(list: List<SoundLevelInfo>?) {
                    AppMethodBeat.i(11340)
                    list?.forEach { info ->
                        val level = info.soundLevel ?: 0f
                        if (TextUtils.equals(UserSessionInfo.uid, info.uid) && level > 1) {
                            // Both conditions must hold: attachment must be non-empty, and
                            // reportEnabled must be true, which setMicMuted can switch off.
                            if (!TextUtils.isEmpty(attachment) && reportEnabled) {
                                val jsonData = JSONObject()
                                jsonData.put("attach", attachment)
                                jsonData.put("volume", level)

                                // custom message type 319 carries the local user's speaking volume
                                val jsonObject = JSONObject()
                                jsonObject.put("data", jsonData)
                                jsonObject.put("type", 319)
                                // The null callback means any send failure, including a missing
                                // connect plugin, is dropped without notice.
                                sendMessage(jsonObject.toString(), null)
                            }
                        }
                    }
                    AppMethodBeat.o(11340)
                }
            })
        }
        AppMethodBeat.o(11420)
    }

    /**
     * Reset to true by every joinRoom; after that, a successful setMicMuted sets it to that call's
     * `muted` argument.
     */
    private var reportEnabled = true

    private fun registerMessagePlugin() {
        AppMethodBeat.i(11421)
        val room = room
        if (room != null) {
            val connectPlugin = room.addPlugin(ConnectPlugin::class.java)
            connectPlugin?.addObserver(object : MessageEntityObserver {

                override fun onBegin() {}

                // Custom messages of type 319 go to listener.onError, but only while attachment is
                // non-empty. Other custom messages and TXT messages go to onRoomJoined with their
                // raw content, and all remaining message types are dropped.
                override fun onMessage(entity: MessageEntity?) {
                    AppMethodBeat.i(11341)
                    if (entity != null) {
                        if (entity.type == MessageEntity.MessageType.CUSTOM) {
                            val jsObj = JSONObject(entity.content)
                            if (jsObj.optInt("type") == 319) {
                                if (!TextUtils.isEmpty(attachment)) {
                                    listener?.onError(entity.content)
                                }
                            } else {
                                listener?.onRoomJoined(entity.content)
                            }
                        } else {
                            if (entity.type == MessageEntity.MessageType.TXT) {
                                listener?.onRoomJoined(entity.content)
                            }
                        }
                    }
                    AppMethodBeat.o(11341)
                }

                override fun onUpdate(progress: Int) {}

                override fun onEnd() {}
            })
        }
        AppMethodBeat.o(11421)
    }

    private fun registerSpeakPlugin() {
        AppMethodBeat.i(11422)
        val room = room
        if (room != null) {
            val adminPlugin = room.addPlugin(AdminPlugin::class.java)
            adminPlugin?.addObserver(object : ChatObserver {

                override fun onSessionChanged(reason: Int, list: TimedRoomUser?) {}

                override fun onMessageChanged(reason: Int, list: RoomUser?) {}

                // Reports code 3001 only when the affected user is the signed-in uid; a null uid
                // is ignored.
                override fun onMessageReceived(list: RoomUser?) {
                    AppMethodBeat.i(11333)
                    if (list != null) {
                        val uid = list.uid
                        if (uid != null && UserSessionInfo.uid == uid) {
                            listener?.onCodeChanged(3001)
                        }
                    }
                    AppMethodBeat.o(11333)
                }

                // Reports code 3002 only when reason equals 1 and the user is the signed-in uid.
                override fun onMessageRemoved(reason: Int, list: RoomUser?) {
                    AppMethodBeat.i(11334)
                    if (reason == 1 && list != null) {
                        val uid = list.uid
                        if (uid != null && UserSessionInfo.uid == uid) {
                            listener?.onCodeChanged(3002)
                        }
                    }
                    AppMethodBeat.o(11334)
                }
            })
        }
        AppMethodBeat.o(11422)
    }

    private fun registerRewardPlugin() {
        AppMethodBeat.i(11423)
        val room = room
        if (room != null) {
            val rewardPlugin = room.addPlugin(RewardPlugin::class.java)
            rewardPlugin?.addObserver(object : MessageObserver2 {
                // Each reward string is passed unchanged to listener.onRoomLeft.
                override fun onMessage(reward: String) {
                    AppMethodBeat.i(11343)
                    listener?.onRoomLeft(reward)
                    AppMethodBeat.o(11343)
                }
            })
        }
        AppMethodBeat.o(11423)
    }

    /**
     * Only ROOM_CLOSE is reported, as code 2001, and every other event is ignored. The error
     * observer attached here discards all state codes.
     */
    private fun observeRoom() {
        AppMethodBeat.i(11424)
        room?.observe(object : RoomEventListener {
            override fun onRoomEvent(event: RoomEvent?, identity: RoomIdentity?) {
                AppMethodBeat.i(11358)
                if (event == RoomEvent.ROOM_CLOSE) {
                    listener?.onCodeChanged(2001)
                }
                AppMethodBeat.o(11358)
            }
        })

        room?.observeError(RoomErrorObserver())
        AppMethodBeat.o(11424)
    }

    /**
     * Builds a fresh SonaRoom on each call and wires up plugins and observers before enterRoom, so
     * events raised during entry are already observed. The product value "MATCHING" selects
     * MATCHING; any other value, including "GAME" or "", selects GAME.
     */
    fun joinRoom(roomId: String, product: String, roomCallback: EnterRoomCallback) {
        AppMethodBeat.i(11425)
        this.room = SonaRoom()
        this.roomToken = null
        this.registerPlugins()
        this.observeRoom()
        this.joining = true
        this.reportEnabled = true
        val roomProduct = if ("MATCHING" == product) SonaRoomProduct.MATCHING else SonaRoomProduct.GAME
        this.room?.enterRoom(
            roomId,
            roomProduct,
            "",
            null,
            object : com.velvatra.sona.RoomCallback {

                // joining is cleared only after roomCallback.onSuccess returns, so a leaveRoom
                // call made from inside that callback is ignored.
                override fun onSuccess(response: String?) {
                    AppMethodBeat.i(11344)
                    roomToken = response
                    setRegistered(true)
                    roomCallback.onSuccess(response)
                    joining = false
                    AppMethodBeat.o(11344)
                }

                // Dropping the room makes later plugin calls fail with ERROR_ROOM. No
                // unregistering is needed because setRegistered(true) has not run yet.
                override fun onError(code: Int, message: String?) {
                    AppMethodBeat.i(11345)
                    room = null
                    roomToken = null
                    roomCallback.onError(code, message)
                    joining = false
                    AppMethodBeat.o(11345)
                }
            })
        AppMethodBeat.o(11425)
    }

    /**
     * If there is no room, or an entry is still pending, the call returns without invoking
     * `callback`. Observers are removed before leaving, so a ROOM_CLOSE raised while leaving is
     * never reported as 2001.
     */
    fun leaveRoom(callback: AudioCallback?) {
        AppMethodBeat.i(11426)
        val room = this.room
        if (room != null && !joining) {
            this.roomToken = null
            this.room?.observe(null)
            this.room?.observeError(null)
            this.room?.leaveRoom(object : com.velvatra.sona.RoomCallback {

                override fun onSuccess(response: String?) {
                    AppMethodBeat.i(11349)
                    // The session and background registrations are removed whether leaving
                    // succeeds or fails.
                    setRegistered(false)
                    callback?.onSuccess()
                    AppMethodBeat.o(11349)
                }

                override fun onError(code: Int, message: String?) {
                    AppMethodBeat.i(11350)
                    setRegistered(false)
                    callback?.onError(code, message)
                    AppMethodBeat.o(11350)
                }
            })
            // The room is cleared right after the leave request, before its result arrives, so
            // isActive turns false and later calls report ERROR_ROOM immediately.
            this.room = null
        }
        AppMethodBeat.o(11426)
    }

    /**
     * The plugin-action pattern shared by the methods below: when there is no room or no
     * AudioPlugin2, the callback receives ERROR_ROOM with a fixed room-error message
     * synchronously; otherwise a forwarder relays the plugin's result.
     */
    fun openMicrophone(callback: AudioCallback?) {
        AppMethodBeat.i(11427)
        val room = room
        val micPlugin = room?.getPlugin(AudioPlugin2::class.java)
        if (micPlugin != null) {
            micPlugin.enableAudio(ListenForwarder(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11427)
    }

    fun closeMicrophone(audioCallBack: AudioCallback) {
        AppMethodBeat.i(11428)
        val room = this.room
        val micPlugin = room?.getPlugin(AudioPlugin2::class.java)
        if (micPlugin != null) {
            micPlugin.disableAudio(ReceiveForwarder(audioCallBack))
        } else {
            audioCallBack.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11428)
    }

    /**
     * `stop` is handed unchanged to setAudioStreamEnabled for the given stream.
     */
    fun setStreamMuted(streamId: String, stop: Boolean, audioCallBack: AudioCallback) {
        AppMethodBeat.i(11429)
        val room = this.room
        val micPlugin = room?.getPlugin(AudioPlugin2::class.java)
        if (micPlugin != null) {
            micPlugin.setAudioStreamEnabled(streamId, stop, StreamCallForwarder(audioCallBack))
        } else {
            audioCallBack.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11429)
    }

    fun setMicMuted(muted: Boolean, callback: AudioCallback?) {
        AppMethodBeat.i(11430)
        val room = room
        val micPlugin = room?.getPlugin(AudioPlugin2::class.java)
        if (micPlugin != null) {
            // `muted` is passed as setAudioEnabled's flag, and on success reportEnabled copies it.
            // So a successful setMicMuted(false) stops volume reports, and setMicMuted(true)
            // resumes them.
            micPlugin.setAudioEnabled(muted, object : PluginCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(11397)
                    callback?.onSuccess()
                    // Runs after the caller's onSuccess, so that callback still sees the previous
                    // reportEnabled value.
                    this@CylaRaManager.reportEnabled = muted
                    AppMethodBeat.o(11397)
                }

                override fun onError(code: Int, message: String?) {
                    AppMethodBeat.i(11398)
                    callback?.onError(code, message)
                    AppMethodBeat.o(11398)
                }
            })
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11430)
    }

    fun setSpeakerMuted(muted: Boolean, callback: AudioCallback?) {
        AppMethodBeat.i(11431)
        val room = this.room
        val micPlugin = room?.getPlugin(AudioPlugin2::class.java)
        if (micPlugin != null) {
            // Unlike setMicMuted, a successful result here leaves reportEnabled unchanged.
            micPlugin.setAudioMuted(muted, VolumeForwarder(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11431)
    }

    fun startSpeaking(callback: AudioCallback?) {
        AppMethodBeat.i(11432)
        val room = this.room
        val micPlugin = room?.getPlugin(AudioPlugin2::class.java)
        if (micPlugin != null) {
            micPlugin.startAudio(ActionForwarder(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11432)
    }

    fun stopSpeaking(callback: AudioCallback?) {
        AppMethodBeat.i(11433)
        val room = room
        val micPlugin = room?.getPlugin(AudioPlugin2::class.java)
        if (micPlugin != null) {
            micPlugin.stopAudio(SpeakForwarder(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11433)
    }

    /**
     * subscribeStream and unsubscribeStream both act on a single stream id through the audio
     * plugin, and each reports through its own forwarder.
     */
    fun subscribeStream(streamId: String, callback: AudioCallback?) {
        AppMethodBeat.i(11434)
        val room = room
        val micPlugin = room?.getPlugin(AudioPlugin2::class.java)
        if (micPlugin != null) {
            micPlugin.enableAudioStream(streamId, StreamForwarder(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11434)
    }

    fun unsubscribeStream(streamId: String, callback: AudioCallback?) {
        AppMethodBeat.i(11435)
        val room = this.room
        val micPlugin = room?.getPlugin(AudioPlugin2::class.java)
        if (micPlugin != null) {
            micPlugin.disableAudioStream(streamId, StreamStopForwarder(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11435)
    }

    /**
     * The JSON is parsed before the room is checked, so malformed input such as "abc" yields
     * ERROR_FORMAT (-1002) even when no room exists.
     */
    fun sendMessage(message: String, callback: AudioCallback?) {
        AppMethodBeat.i(11436)
        val json: JSONObject
        try {
            json = JSONObject(message)
        } catch (ex: Throwable) {
            callback?.onError(ERROR_FORMAT, "格式错误")
            AppMethodBeat.o(11436)
            return
        }
        val connectPlugin = room?.getPlugin(ConnectPlugin::class.java)
        if (connectPlugin != null) {
            val msg = ConnectMessage.fromJson(json)
            connectPlugin.sendConnectRequest(msg, MessageForwarder(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11436)
    }

    /**
     * `target` may be null and is passed unchanged to ConnectMessage.fromText.
     */
    fun sendText(text: String, target: String?, callback: AudioCallback?) {
        AppMethodBeat.i(11437)
        val connectPlugin = room?.getPlugin(ConnectPlugin::class.java)
        if (connectPlugin != null) {
            val msg = ConnectMessage.fromText(text, target)
            connectPlugin.sendConnectRequest(msg, TextForwarder(callback))
        } else {
            callback?.onError(ERROR_ROOM, "房间错误")
        }
        AppMethodBeat.o(11437)
    }

    /**
     * If the reward plugin is missing, `callback` receives (ERROR_ROOM, null); otherwise the
     * callback goes unchanged to sendReward, which reports the result.
     */
    fun sendGift(
        giftId: String,
        count: Int,
        num: Int,
        toUid: List<String>,
        chain: Boolean,
        doubleHitBehaviorKey: String,
        callback: Function2<in Int, in RewardResponse?, Unit>
    ) {
        AppMethodBeat.i(11438)
        val rewardPlugin = room?.getPlugin(RewardPlugin::class.java)
        if (rewardPlugin != null) {
            rewardPlugin.sendReward(giftId, count, num, toUid, chain, doubleHitBehaviorKey, callback)
        } else {
            callback.invoke(ERROR_ROOM, null)
        }
        AppMethodBeat.o(11438)
    }

    private fun setRegistered(enable: Boolean) {
        AppMethodBeat.i(11448)
        registerListeners(enable)
        AppMethodBeat.o(11448)
    }

    /**
     * Adds or removes this manager in both AudioSessionManager and AppLifecycleManager together.
     * It runs on a successful entry and on either outcome of leaving.
     */
    private fun registerListeners(enable: Boolean) {
        AppMethodBeat.i(11439)
        if (enable) {
            AudioSessionManager.getInstance().addSession(this)
            AppLifecycleManager.getInstance().addBackgroundListener(this)
        } else {
            AudioSessionManager.getInstance().removeSession(this)
            AppLifecycleManager.getInstance().removeBackgroundListener(this)
        }
        AppMethodBeat.o(11439)
    }

    /**
     * Also true while an entry is still pending, because the room is assigned before enterRoom is
     * called.
     */
    override fun isActive(): Boolean {
        return room != null
    }

    /**
     * This call has side effects: it clears attachment, which ends volume reporting, and starts
     * leaving the room with no callback. It then returns true unconditionally.
     */
    override fun isLocal(): Boolean {
        AppMethodBeat.i(11440)
        this.attachment = null
        leaveRoom(null)
        AppMethodBeat.o(11440)
        return true
    }

    override fun getAudioId(): String {
        return "音频房间"
    }

    override fun getAudioUrl(): String {
        return "cylaraV2"
    }

    /**
     * Returns true regardless of the actual mic or speaker state.
     */
    override fun isMuted(): Boolean {
        return true
    }

    /**
     * These lifecycle hooks are empty, so background, foreground and termination events change no
     * state here.
     */
    override fun onForeground() {}

    override fun onBackground() {}

    override fun onAppTerminated() {}

    /**
     * onSuccess receives the raw response string, which is also stored in roomToken.
     */
    interface EnterRoomCallback {
        fun onSuccess(token: String?)
        fun onError(code: Int, error: String?)
    }

    /**
     * Results of the plugin actions reach this interface through the forwarder classes. Error
     * codes are ERROR_ROOM, ERROR_FORMAT, or codes supplied by the plugins.
     */
    interface AudioCallback {
        fun onSuccess()
        fun onError(code: Int, error: String?)
    }

    companion object {
        /**
         * Reported when there is no room, or when the needed plugin is absent from it.
         */
        @JvmField
        val ERROR_ROOM = -1001

        /**
         * Reported only by sendMessage, when its input is not valid JSON.
         */
        @JvmField
        val ERROR_FORMAT = -1002

        private var instance: CylaRaManager? = null

        private fun assignInstance(innerInstance: CylaRaManager?) {
            instance = innerInstance
        }

        /**
         * Returns the stored instance if one exists; otherwise it creates one, stores it and
         * returns it, so later calls get the same object.
         */
        private fun createInstance(): CylaRaManager {
            AppMethodBeat.i(11320)
            val innerInstance = instance ?: CylaRaManager().also {
                assignInstance(it)
            }
            AppMethodBeat.o(11320)
            return innerInstance
        }

        /**
         * The only way to obtain a manager, since the constructor is private.
         */
        fun getInstance(): CylaRaManager {
            AppMethodBeat.i(11325)
            val innerInstance = createInstance()
            AppMethodBeat.o(11325)
            return innerInstance
        }
    }

}
