/*
 * Turns actions sent by the game's Cocos layer into calls on the listener held by RalvoZaContext
 * for an audio room. registerEvents declares which action strings this handler accepts, and
 * handleEvent reads each event's fastjson params and forwards them. Most calls pass the roomId
 * stored at enter-room time, so enter-room must come before the other room actions. The two
 * multi-mode actions keep per-user microphone and speaker state maps and derive a control value
 * for each member from them. Exit and page-close report the event and then end the process.
 */
package app.game.bridge

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.EventKeys
import app.gamereport.GameStatReporter
import com.alibaba.fastjson.JSONObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.accountservice.AccountService
import com.velvatra.game.CocosEvent
import com.velvatra.game.sona.model.MultiModeState

/**
 * 音频房事件桥接  解析事件 转换成实际方法调用
 */
class CylaRaBridge : BaseCocosEventHandler() {
    /**
     * Stays empty until an enter-room event carries a roomId, and is passed along with almost
     * every later listener call.
     */
    private var roomId = ""
    private var appId = ""
    /**
     * Updated by the change-volume action.
     */
    private var volume = 0
    /**
     * Microphone state per uid from the microphone-control action; entries are only added or
     * replaced here, and the key always equals the state's uid.
     */
    private var micStates: MutableMap<String, MultiModeState> = mutableMapOf()
    /**
     * Speaker state per uid, filled the same way by the speaker-control action and read when
     * microphone control is computed.
     */
    private var speakerStates: MutableMap<String, MultiModeState> = mutableMapOf()

    /**
     * Resolved once on first use; if the service returns null the empty org.json object makes
     * get("uid") throw JSONException, and the value is typed Any, so comparisons with String uids
     * rely on it holding a String.
     */
    private val currentUid by lazy {
        (AccountService.getInstance().getService(org.json.JSONObject::class.java) ?: org.json.JSONObject()).get("uid")
    }

    /**
     * A null keys object registers nothing; each action added here needs a matching branch in
     * handleEvent to have any effect.
     */
    override fun registerEvents(keys: EventKeys?) {
        keys?.addKey(ACTION_ENABLE_MUTE)
        keys?.addKey(ACTION_ENABLE_MIC)
        keys?.addKey(ACTION_PULL_ALL_STREAM)
        keys?.addKey(ACTION_ENABLE_STREAM)
        keys?.addKey(ACTION_ENTER_ROOM)
        keys?.addKey(ACTION_EXIT_GAME)
        keys?.addKey(ACTION_EXIT_ROOM)
        keys?.addKey(ACTION_ENABLE_SPEAKER)
        keys?.addKey(ACTION_SEND_MESSAGE)
        keys?.addKey(ACTION_MUTE_ALL)
        keys?.addKey(ACTION_UN_MUTE_ALL)
        keys?.addKey(ACTION_REWARD)
        keys?.addKey(ACTION_CHANGE_VOLUME)
        keys?.addKey(ACTION_MULTI_MODE_MICROPHONE_CONTROL)
        keys?.addKey(ACTION_MULTI_MODE_SPEAKER_CONTROL)
        keys?.addKey(ACTION_PAGE_CLOSE)
        keys?.addKey(ACTION_ENABLE_CAPTURE_SOUND)
    }

    override fun handleEvent(context: FragmentActivity, event: CocosEvent?) {
        // Every action is dropped while the listener is missing or the binder behind it has died,
        // so no branch needs its own null or liveness check.
        if (RalvoZaContext.getInstance().eventListener == null || RalvoZaContext.getInstance().eventListener!!.asBinder().isBinderAlive.not())
            return
        // A null event or an unregistered action matches no branch and is ignored.
        when (event?.action) {
            ACTION_ENTER_ROOM -> {
                // Without a roomId the branch returns at once, keeping the previous roomId and
                // leaving appId unchanged.
                roomId = event.params?.getString("roomId") ?: return
                appId = event.params?.getString("appId") ?: ""
                val product = event.params?.getString("product") ?: "GAME"
                // fastjson getBoolean yields null for a missing key, so each absent flag becomes
                // false.
                val enableAllStream = event.params?.getBoolean("enablePullAllStream") ?: false
                val enableStream = event.params?.getBoolean("enableStream") ?: false
                val enableAudioSonic = event.params?.getBoolean("enableAudioSonic") ?: false
                // Checked after parsing so nothing is forwarded to an activity that is closing.
                if (context.isFinishing || context.isDestroyed) return

                // The first call passes no event; the second carries the event together with the
                // product and the three stream flags.
                RalvoZaContext.getInstance().eventListener?.sendEvent(roomId, null)
                RalvoZaContext.getInstance().eventListener?.sendEventWithFlags(roomId, product,
                    event, enableAllStream, enableStream, enableAudioSonic)
            }
            ACTION_EXIT_ROOM -> {
                RalvoZaContext.getInstance().eventListener?.sendEvent(roomId, event)
            }
            ACTION_EXIT_GAME, ACTION_PAGE_CLOSE -> {
                exitProcess(event)
            }
            ACTION_ENABLE_MIC -> {
                // fastjson getIntValue returns 0 for a missing key, so the fallback of 1 applies
                // only when params itself is null.
                val status = event.params?.getIntValue("status") ?: 1
                RalvoZaContext.getInstance().eventListener?.cancelEvent(status, roomId, event)
            }
            ACTION_ENABLE_STREAM -> {
                val status = event.params?.getIntValue("status") ?: 1
                if (context.isFinishing || context.isDestroyed) return

                // The permission request is started on the UI thread; the subscriber receives true
                // when RECORD_AUDIO is granted.
                context.runOnUiThread(object : Runnable {
                    override fun run() {
                        RxPermissions(context)
                            .request(Manifest.permission.RECORD_AUDIO)
                            .subscribe {
                                if (it) {
                                    // Only a granted permission forwards the stream request; the
                                    // game gets no reply from this class on success.
                                    RalvoZaContext.getInstance().eventListener?.sendEventById(status, roomId, event)
                                } else {
                                    event?.let {
                                        // On denial the game is answered directly with code -1008
                                        // and the room id, and the same failure is also sent as a
                                        // stat report.
                                        val data = JSONObject().apply {
                                            put("roomId", roomId)
                                            put("code", -1008)
                                            put("reason", "enableStream failed")
                                        }
                                        RalvoZaContext.getInstance()?.replyObject(event, data)
                                    }
                                    GameStatReporter.getInstance().report(
                                        "YPPGAME_AUDIO",
                                        "pullStream", "推流失败",
                                        "roomId:${roomId}, code:-1008, reason:permission denied"
                                    )
                                }
                            }
                    }
                })
            }
            ACTION_ENABLE_MUTE -> {
                // The uid array is turned into a string and parsed back as a list of strings
                // before it is passed along with the status.
                val uids = event.params?.getJSONArray("uids")?.toString()
                val status = event.params?.getIntValue("status") ?: 1
                RalvoZaContext.getInstance().eventListener?.sendEventBatch(
                    JSONObject.parseArray(uids, String::class.java), status, roomId, event)
            }
            ACTION_SEND_MESSAGE -> {
                val message = event.params?.getString("message") ?: ""
                RalvoZaContext.getInstance().eventListener?.sendEventWithData(roomId, message, event)
            }
            ACTION_ENABLE_CAPTURE_SOUND -> {
                // The capture flag is the only value passed, with no room id or event.
                val enable = event.params?.getBoolean("status") ?: false
                RalvoZaContext.getInstance().eventListener?.setEnabled(enable)
            }
            ACTION_ENABLE_SPEAKER -> {
                val status = event.params?.getIntValue("status") ?: 1
                RalvoZaContext.getInstance().eventListener?.notifyEvent(status, roomId, event)
            }
            ACTION_UN_MUTE_ALL -> {
                // Unmute-all and mute-all share one listener method and differ only in the first
                // argument, 2 versus 1.
                RalvoZaContext.getInstance().eventListener?.replyEvent(2, roomId, event)
            }
            ACTION_MUTE_ALL -> {
                RalvoZaContext.getInstance().eventListener?.replyEvent(1, roomId, event)
            }
            ACTION_REWARD -> {
                val giftId = event.params?.getString("giftId") ?: ""
                val giftType = event.params?.getIntValue("giftType") ?: 0
                val amount = event.params?.getIntValue("amount") ?: 1
                val rewardAll = event.params?.getBoolean("rewardAll") ?: false
                val doubleHitBehaviorKey = event.params?.getString("doubleHitBehaviorKey") ?: ""
                // Non-string entries are dropped, so toUids ["a", 5] becomes ["a"]; a missing
                // array gives an empty list.
                val uids =
                    (event.params?.getJSONArray("toUids") ?: listOf<String>()).filterIsInstance<String>()
                RalvoZaContext.getInstance().eventListener?.invokeWithParams(
                    giftId, giftType, amount, uids, rewardAll, doubleHitBehaviorKey, roomId, event)
            }
            ACTION_CHANGE_VOLUME -> {
                // The default 50 applies only when params is null; a missing key reads as 0.
                val volume = event.params?.getIntValue("volume") ?: 50
                this.volume = volume
                RalvoZaContext.getInstance().eventListener?.notifyStatus(volume)
            }
            ACTION_PULL_ALL_STREAM -> {
                val status = event.params?.getIntValue("status") ?: 1
                RalvoZaContext.getInstance().eventListener?.postEvent(status, roomId, event)
            }
            ACTION_MULTI_MODE_SPEAKER_CONTROL -> {
                val uid = event.params?.getString("uid")
                val teamId = event.params?.getString("teamId")
                val operationType = event.params?.getIntValue("operationType") ?: 2
                if (uid != null) {
                    // The incoming state replaces any earlier entry for the same uid; without a
                    // uid nothing is stored, but the rest still runs.
                    speakerStates[uid] = MultiModeState(uid = uid, teamId = teamId, type = operationType)
                }
                val teamIdForCurrent = speakerStates[currentUid]?.teamId
                // Since keys equal their state's uid, this selects at most the one entry just
                // updated, and nothing when uid is null.
                speakerStates.keys.filter { uid == speakerStates[it]?.uid }
                    .map {
                        // Speaker changes for other users are only recorded; control values are
                        // sent only when the current user's own entry changed.
                        if (speakerStates[it]?.uid ?: "" == currentUid) {
                            when (speakerStates[it]?.type) {
                                0 -> {
                                    // Speaker type 0 sends the same call that mute-all sends.
                                    RalvoZaContext.getInstance().eventListener?.replyEvent(1, roomId, event)
                                }
                                // Type 1: members of the current user's team whose microphone type
                                // is not 0 get control 2, all others get 1; a member with no
                                // microphone entry counts as not 0.
                                1 -> {
                                    speakerStates.keys.forEach { item ->
                                        if (teamIdForCurrent == speakerStates[item]?.teamId && micStates[item]?.type != 0) {
                                            sendUserControl(speakerStates[item]?.uid, 2, event)
                                        } else {
                                            sendUserControl(speakerStates[item]?.uid, 1, event)
                                        }
                                    }
                                }
                                // Type 2 also gives control 2 to members of other teams whose
                                // microphone type is 2; e.g. current team A, member on team B with
                                // mic 2 gets 2, member on team A with mic 0 gets 1.
                                2 -> {
                                    speakerStates.keys.forEach { item ->
                                        if (teamIdForCurrent == speakerStates[item]?.teamId &&
                                            micStates[item]?.type != 0 ||
                                            (teamIdForCurrent != speakerStates[item]?.teamId &&
                                            micStates[item]?.type == 2)
                                        ) {
                                            sendUserControl(speakerStates[item]?.uid, 2, event)
                                        } else {
                                            sendUserControl(speakerStates[item]?.uid, 1, event)
                                        }
                                    }
                                }
                            }
                        }
                    }
            }

            ACTION_MULTI_MODE_MICROPHONE_CONTROL -> {
                val uid = event.params?.getString("uid")
                val teamId = event.params?.getString("teamId")
                val operationType = event.params?.getIntValue("operationType") ?: 2
                if (uid != null) {
                    // Recorded the same way as speaker state, replacing any earlier entry for the
                    // uid.
                    micStates[uid] = MultiModeState(uid = uid, teamId = teamId, type = operationType)
                }
                val teamIdForCurrent = micStates[currentUid]?.teamId
                micStates.keys.filter { uid == micStates[it]?.uid }
                    .map { key ->
                        val uidForKey: String = micStates[key]?.uid ?: ""
                        // A missing teamId becomes "" here, while teamIdForCurrent stays null when
                        // absent.
                        val teamIdForUid: String = micStates[key]?.teamId ?: ""
                        val type = micStates[key]?.type
                        // When another member changes, only that member gets a new control value;
                        // when the current user changes, every member is recomputed.
                        if (uidForKey != currentUid) {
                            when (type) {
                                0 -> {
                                    sendUserControl(uidForKey, 1, event)
                                }
                                // Type 2: same team gives 2 unless the current user's speaker type
                                // is 0 (a missing speaker entry counts as not 0); another team
                                // gives 2 only when the current speaker type is 2, otherwise 1.
                                2 -> {
                                    if (teamIdForUid == teamIdForCurrent &&
                                        speakerStates[currentUid]?.type != 0
                                    ) {
                                        sendUserControl(uidForKey, 2, event)
                                    } else if (teamIdForUid == teamIdForCurrent &&
                                        speakerStates[currentUid]?.type == 0
                                    ) {
                                        sendUserControl(uidForKey, 1, event)
                                    } else if (teamIdForUid != teamIdForCurrent &&
                                        speakerStates[currentUid]?.type == 2
                                    ) {
                                        sendUserControl(uidForKey, 2, event)
                                    } else {
                                        sendUserControl(uidForKey, 1, event)
                                    }
                                }
                                // Type 1 gets 2 only for a same-team member while the current
                                // speaker type is 1 or 2; e.g. same team with speaker 0, or
                                // another team, gives 1.
                                1 -> {
                                    if (teamIdForUid == teamIdForCurrent &&
                                        speakerStates[currentUid]?.type == 1
                                    ) {
                                        sendUserControl(uidForKey, 2, event)
                                    } else if (teamIdForUid == teamIdForCurrent &&
                                        speakerStates[currentUid]?.type == 2
                                    ) {
                                        sendUserControl(uidForKey, 2, event)
                                    } else {
                                        sendUserControl(uidForKey, 1, event)
                                    }
                                }
                                else -> Unit
                            }
                        } else {
                            // the current user's own state changed: refresh every member, then the local mic
                            micStates.keys.forEach { item ->
                                if (teamIdForCurrent == micStates[item]?.teamId &&
                                    micStates[item]?.type != 0 &&
                                    speakerStates[currentUid as String]?.type != 0
                                ) {
                                    sendUserControl(micStates[item]?.uid, 2, event)
                                } else if (teamIdForCurrent != micStates[item]?.teamId &&
                                    micStates[item]?.type == 2 &&
                                    speakerStates[currentUid as String]?.type == 2
                                ) {
                                    sendUserControl(micStates[item]?.uid, 2, event)
                                } else if (teamIdForCurrent != micStates[item]?.teamId &&
                                    micStates[item]?.type != 2) {
                                    sendUserControl(micStates[item]?.uid, 1, event)
                                } else {
                                    sendUserControl(micStates[item]?.uid, 1, event)
                                }
                            }

                            // After the members, the local microphone is set: own type 0 passes 2,
                            // types 1 and 2 pass 1, and any other type sends nothing.
                            when (type) {
                                0 -> RalvoZaContext.getInstance().eventListener?.cancelEvent(2, roomId, event)
                                1 -> RalvoZaContext.getInstance().eventListener?.cancelEvent(1, roomId, event)
                                2 -> RalvoZaContext.getInstance().eventListener?.cancelEvent(1, roomId, event)
                                else -> Unit
                            }
                        }
                    }
            }
        }
    }

    private fun sendUserControl(uid: String?, operationType: Int, event: CocosEvent?) {
        // Nothing is sent without an event; a null uid is passed on as is.
        event?.let {
            RalvoZaContext.getInstance().eventListener?.callWithIndex(
                uid, operationType, roomId, it)
        }
    }

    // Reports the exit, then kills the game process
    private fun exitProcess(event: CocosEvent) {
        // Must come before the exit call, since nothing in this process runs after it.
        RalvoZaContext.getInstance().eventListener?.postEventByName(roomId, event)
        // Ends with status 0, so the exit-game and page-close branches never return to
        // handleEvent.
        kotlin.system.exitProcess(0)
    }

    /**
     * These strings are matched exactly against incoming actions; page_close is the only one
     * without a game_ prefix, and changing any value also changes which events this handler
     * accepts.
     */
    companion object {
        const val ACTION_ENTER_ROOM = "game_cylara_enterRoom"
        const val ACTION_EXIT_ROOM = "game_cylara_exitRoom"
        const val ACTION_EXIT_GAME = "game_cylara_exitGame"
        const val ACTION_PAGE_CLOSE = "page_close"
        const val ACTION_ENABLE_STREAM = "game_cylara_enableStream"
        const val ACTION_PULL_ALL_STREAM = "game_cylara_pullAllStream"
        const val ACTION_ENABLE_MIC = "game_cylara_enableMic"
        const val ACTION_ENABLE_MUTE = "game_cylara_enableMute"
        const val ACTION_MUTE_ALL = "game_cylara_muteAll"
        const val ACTION_UN_MUTE_ALL = "game_cylara_unMuteAll"
        const val ACTION_ENABLE_SPEAKER = "game_cylara_enableSpeaker"
        const val ACTION_SEND_MESSAGE = "game_cylara_sendMessage"
        const val ACTION_REWARD = "game_cylara_reward"
        const val ACTION_MULTI_MODE_MICROPHONE_CONTROL = "game_multiMode_microphoneControl"
        const val ACTION_MULTI_MODE_SPEAKER_CONTROL = "game_multiMode_speakerControl"
        const val ACTION_CHANGE_VOLUME = "game_cylara_changeVolume"
        const val ACTION_ENABLE_CAPTURE_SOUND = "game_cylara_enableCaptureSound"
    }
}
