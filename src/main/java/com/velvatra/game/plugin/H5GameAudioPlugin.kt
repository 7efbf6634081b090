/*
 * Connects an H5 game page to the GameCylaRaManager voice room. The page sends named events, and
 * handleEvent passes each one by action to a helper. That helper calls the manager and answers the
 * same event through the bridge context with a JSON result: code 0 on success, otherwise the
 * failure code, usually with roomId. Entering a room first leaves any current room; after a
 * successful entry a room callback is installed that turns incoming chat, reward and sonic data
 * into JavaScript onEvent calls and chat list items. Two maps keep each user's latest team and
 * mode for microphone and speaker, and the multi-mode actions compare those entries with the local
 * user's to decide which streams to mute or unmute.
 */
package com.velvatra.game.plugin

import android.Manifest
import android.text.TextUtils
import android.util.Log
import cylara.CylaRaCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import com.velvatra.game.chat.model.ChatTextMsgModel
import com.velvatra.game.sona.model.MultiModeState
import com.velvatra.game.sona.plugin.GameCylaRaManager
import com.velvatra.lux.utils.Base64JsonCodec
import com.velvatra.sona.plugin.entity.RewardResponse
import app.emoji.EmojiGiftViewModel
import app.gamereport.GameStatReporter
import kotlin.jvm.internal.Ref
import app.util3.SonaLog

/**
 * The host routes events whose action was subscribed in onPrepare to handleEvent. The fields below
 * keep state between those events.
 */
class H5GameAudioPlugin : BasePlugin() {
    /**
     * Resolved lazily from MyUidProvider on first read and then cached, so an account change after
     * that read is not seen. Its type is whatever the account info holds under uid. It is used as
     * a key into micMap and speakerMap and compared with stored uids.
     */
    private val myUid: Any? by lazy { MyUidProvider() }
    /**
     * Last volume sent by the page; only the change-volume branch writes it and passes it on.
     */
    private var volume: Int = 0
    /**
     * Latest microphone state per user, keyed by uid: team id and operation type from the last
     * microphone-control event for that user. Entries are only added or replaced, never removed in
     * this class.
     */
    private var micMap: MutableMap<String, MultiModeState> = mutableMapOf()
    /**
     * Same shape as micMap but filled by speaker-control events. The microphone rules read the
     * local user's speaker type from here, and the speaker rules read other users' microphone
     * types from micMap.
     */
    private var speakerMap: MutableMap<String, MultiModeState> = mutableMapOf()


    /**
     * Registers all sixteen action names. When subscriptions is null nothing is registered, so
     * none of these actions reach handleEvent.
     */
    override fun onPrepare(subscriptions: EventSubscriptions?) {
        AppMethodBeat.i(17261);
        subscriptions?.add(ACTION_GAME_ENABLEMUTE)
        subscriptions?.add(ACTION_GAME_ENABLEMIC)
        subscriptions?.add(ACTION_GAME_PULL_ALL_STREAM)
        subscriptions?.add(ACTION_GAME_PUSH_STREAM)
        subscriptions?.add(ACTION_GAME_ENTER_ROOM)
        subscriptions?.add(ACTION_GAME_EXIT_GAME)
        subscriptions?.add(ACTION_GAME_EXIT_ROOM)
        subscriptions?.add(ACTION_GAME_ENABLESPEAKER)
        subscriptions?.add(ACTION_GAME_SENDMESSAGE)
        subscriptions?.add(ACTION_GAME_ENABLE_ALL_MUTE)
        subscriptions?.add(ACTION_GAME_DISENABLE_ALL_MUTE)
        subscriptions?.add(ACTION_GAME_REWARD)
        subscriptions?.add(ACTION_GAME_MULTIMODE_MICROPHONE_CONTROL)
        subscriptions?.add(ACTION_GAME_MULTIMODE_SPEAKER_CONTROL)
        subscriptions?.add(ACTION_GAME_CHANGE_VOLUME)
        subscriptions?.add(ACTION_GAME_ENABLE_CAPTURE_SOUND)
        AppMethodBeat.o(17261);
    }

    /**
     * Action names sent by the page. Each one works only if it is subscribed in onPrepare and
     * matched by a branch in handleEvent.
     */
    private val ACTION_GAME_ENTER_ROOM = "game_cylara_enterRoom"
    private val ACTION_GAME_EXIT_ROOM = "game_cylara_exitRoom"
    private val ACTION_GAME_EXIT_GAME = "game_cylara_exitGame"
    private val ACTION_GAME_PUSH_STREAM = "game_cylara_enableStream"
    private val ACTION_GAME_PULL_ALL_STREAM = "game_cylara_pullAllStream"
    private val ACTION_GAME_ENABLEMIC = "game_cylara_enableMic"
    private val ACTION_GAME_ENABLEMUTE = "game_cylara_enableMute"
    private val ACTION_GAME_ENABLE_ALL_MUTE = "game_cylara_muteAll"
    private val ACTION_GAME_DISENABLE_ALL_MUTE = "game_cylara_unMuteAll"
    private val ACTION_GAME_ENABLESPEAKER = "game_cylara_enableSpeaker"
    private val ACTION_GAME_SENDMESSAGE = "game_cylara_sendMessage"
    private val ACTION_GAME_MULTIMODE_MICROPHONE_CONTROL = "game_multiMode_microphoneControl"
    private val ACTION_GAME_MULTIMODE_SPEAKER_CONTROL = "game_multiMode_speakerControl"
    private val ACTION_GAME_REWARD = "game_cylara_reward"
    private val ACTION_GAME_CHANGE_VOLUME = "game_cylara_changeVolume"
    private val ACTION_GAME_ENABLE_CAPTURE_SOUND = "game_cylara_enableCaptureSound"


    /**
     * Bridge used to answer events. handleEvent overwrites it on every event, and asynchronous
     * callbacks read it when they fire, so they answer through the context of the most recent
     * event.
     */
    private var mBridgeContext: RenbeTorContext? = null

    /**
     * Set by the enter-room event and echoed as roomId in most answers and stat reports. It is
     * empty until a room is entered.
     */
    private var mRoomId: String = ""

    /**
     * Taken from the enter-room appId parameter; empty when that parameter is absent.
     */
    private var mAppId: String = ""

    /**
     * Most branches read params, call one helper and return, and the page's answer comes later
     * from that helper's callback. An unknown action or a null event only stores the context.
     */
    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        AppMethodBeat.i(17262);
        mBridgeContext = bridgeContext

        val action = event?.action
        when (action) {

            // fastjson getIntValue returns 0 for a missing key, so the fallback of 50 applies only
            // when params itself is null.
            ACTION_GAME_CHANGE_VOLUME -> {
                volume = event?.params?.getIntValue("volume") ?: 50
                GameCylaRaManager.getInstance().setVolume(volume)
            }

            // Records one user's microphone state, then decides again which streams the local user
            // hears by comparing team ids with the local speaker type.
            ACTION_GAME_MULTIMODE_MICROPHONE_CONTROL -> {
                val uid: String? = event?.params?.getString("uid")
                val teamId: String? = event?.params?.getString("teamId")
                // As with volume, a missing operationType reads as 0, not 2; only absent params
                // give 2.
                val operationType: Int = event?.params?.getIntValue("operationType") ?: 2
                // A null uid stores nothing, and the filter below then matches no entry, so the
                // event gets no answer.
                uid?.let {
                    micMap[it] = MultiModeState(it, teamId, operationType)
                }

                // The local user's team as known from micMap; it is null until the local user has
                // a microphone entry.
                val myTeamId = micMap[myUid]?.teamId
                // Each key equals its stored uid, so this filter yields at most the one entry just
                // written; map is used here only to iterate.
                micMap.keys.filter { uid == micMap[it]?.uid }.map {
                    val componentUid = micMap[it]?.uid ?: ""
                    val componentTeamId = micMap[it]?.teamId ?: ""
                    val componentType = micMap[it]?.type
                    // For another user's entry only that user's stream is set. The local user's
                    // own entry takes the else branch, which sets every known stream again.
                    if (componentUid != myUid) {
                        // Type 0 falls to the else below and gets mute(uid, 1). Types 1 and 2
                        // follow the team rules. Any other type matches no when branch, so nothing
                        // is called.
                        if (componentType == null || componentType != 0)
                            when (componentType) {

                                // Type 1: same team with local speaker type 1 or 2 gives mute(uid,
                                // 2). Any other case gives mute(uid, 1), including another team or
                                // no local speaker entry. Example: local team A with speaker type
                                // 1; a remote user in team A gets 2, and the same user in team B
                                // gets 1.
                                1 -> {
                                    when {
                                        componentTeamId == myTeamId && speakerMap[myUid]?.type == 1 -> {
                                            mute(componentUid, 2, event)
                                        }
                                        componentTeamId == myTeamId && speakerMap[myUid]?.type == 2 -> {
                                            mute(componentUid, 2, event)
                                        }
                                        else -> {
                                            mute(componentUid, 1, event)
                                        }
                                    }
                                }

                                2 -> {
                                    // Type 2: same team with a local speaker type other than 0
                                    // gives 2; no speaker entry reads null here and also counts as
                                    // non-zero. In another team the result is 2 only when the
                                    // local speaker type is 2; otherwise it is 1.
                                    if (componentTeamId == myTeamId && speakerMap[myUid]?.type != 0
                                    ) {
                                        mute(componentUid, 2, event)
                                    } else {
                                        if (componentTeamId != myTeamId && speakerMap[myUid]?.type == 2
                                        ) {
                                            mute(componentUid, 2, event)
                                        } else {
                                            mute(componentUid, 1, event)
                                        }
                                    }
                                }

                            }
                        else {
                            // A remote type 0 always leads to mute(uid, 1).
                            mute(componentUid, 1, event)
                        }
                    } else {
                        // The local user's own mode changed, so every microphone entry is set
                        // again, the local user's own included. mute skips blank uids and uids
                        // with no matching stream.
                        micMap.keys.map {
                            // The outer test passes for another team, a remote type 0 or a local
                            // speaker type 0. A pass gives 1, except that another team with remote
                            // type 2 and local speaker type 2 gives 2. A fail (same team, both
                            // non-zero) gives 2. Example: local team A, speaker type 2; a team B
                            // user with type 2 gets 2, with type 1 gets 1.
                            if (myTeamId != micMap[it]?.teamId || micMap[it]?.type == 0 || speakerMap[myUid as String]?.type == 0
                            ) {
                                if (myTeamId != micMap[it]?.teamId && micMap[it]?.type == 2 && speakerMap[myUid as String]?.type == 2
                                ) {
                                    mute(micMap[it]?.uid, 2, event)
                                } else {
                                    mute(micMap[it]?.uid, 1, event)
                                }
                            } else {
                                mute(micMap[it]?.uid, 2, event)
                            }
                        }
                        // After the stream pass, the local microphone follows the local type. Type
                        // 0 calls switchMic(2), which turns it off, and types 1 and 2 call
                        // switchMic(1). This answers the same event again, as each matching mute
                        // does.
                        when (componentType) {
                            0 -> {
                                switchMic(2, event)
                            }
                            1 -> {
                                switchMic(1, event)
                            }
                            2 -> {
                                switchMic(1, event)
                            }

                        }
                    }
                }
            }

            // Records one user's speaker state. Streams are set again only when that user is the
            // local one; a change for anyone else is just stored and gets no answer.
            ACTION_GAME_MULTIMODE_SPEAKER_CONTROL -> {
                val uid: String? = event?.params?.getString("uid")
                val teamId: String? = event?.params?.getString("teamId")
                val operationType: Int = event?.params?.getIntValue("operationType") ?: 2
                uid?.let {
                    speakerMap[it] = MultiModeState(it, teamId, operationType)
                }
                // Here the local team comes from speakerMap; the microphone branch takes it from
                // micMap.
                val myTeamId = speakerMap[myUid]?.teamId
                speakerMap.keys.filter { uid == speakerMap[it]?.uid }.map {
                    val componentUid = speakerMap[it]?.uid ?: ""
                    val componentType = speakerMap[it]?.type
                    if (componentUid == myUid) {
                        when (componentType) {
                            // A local speaker type of 0 calls muteAll(1), which passes true to the
                            // manager's muteAll.
                            0 -> {
                                muteAll(1, event)
                            }
                            // Type 1: each speakerMap user who is in another team, or whose micMap
                            // type is 0, gets mute(uid, 1); same-team users get mute(uid, 2). A
                            // user with no micMap entry counts as non-zero.
                            1 -> {
                                speakerMap.keys.map {
                                    if (myTeamId != speakerMap[it]?.teamId || micMap[it]?.type == 0) {
                                        mute(speakerMap[it]?.uid, 1, event)
                                    } else {
                                        mute(speakerMap[it]?.uid, 2, event)
                                    }
                                }
                            }
                            // Type 2 follows type 1 with one exception: a user in another team
                            // whose micMap type is 2 gets 2 instead of 1. Example: local team A; a
                            // team B user with microphone type 2 gets 2, with type 1 gets 1.
                            2 -> {
                                speakerMap.keys.map {
                                    if (myTeamId != speakerMap[it]?.teamId || micMap[it]?.type == 0) {
                                        if (myTeamId != speakerMap[it]?.teamId && micMap[it]?.type == 2) {
                                            mute(speakerMap[it]?.uid, 2, event)
                                        } else {
                                            mute(speakerMap[it]?.uid, 1, event)
                                        }
                                    } else {
                                        mute(speakerMap[it]?.uid, 2, event)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Gathers the reward parameters. Because of fastjson's defaults a missing amount reads
            // 0, not 1, and a missing rewardAll reads false.
            ACTION_GAME_REWARD -> {
                val giftId = event?.params?.getString("giftId") ?: ""
                val giftType = event?.params?.getIntValue("giftType") ?: 0
                val amount = event?.params?.getIntValue("amount") ?: 1
                val rewardAll = event?.params?.getBoolean("rewardAll") ?: false
                val doubleHitBehaviorKey = event?.params?.getString("doubleHitBehaviorKey") ?: ""
                val toUid: JSONArray? = event?.params?.getJSONArray("toUids")
                // Keeps only the string elements of toUids and drops numbers or objects, so ["7",
                // 8] becomes ["7"]. A missing array gives an empty list.
                val toUids = mutableListOf<String>().also { list ->
                    toUid?.forEach {
                        if (it is String) list.add(it)
                    }
                }
                reward(giftId, giftType, amount, toUids, rewardAll, doubleHitBehaviorKey, event)
            }

            ACTION_GAME_SENDMESSAGE -> {
                // A missing message is sent as an empty string rather than skipped.
                var message = ""
                event?.params?.getString("message")?.let {
                    message = it
                }
                sendMessage(message, event)
            }

            // Unmute-all calls muteAll(2), which passes false to the manager; the mute-all branch
            // below passes true.
            ACTION_GAME_DISENABLE_ALL_MUTE -> {
                muteAll(2, event)
            }

            ACTION_GAME_ENABLE_ALL_MUTE -> {
                muteAll(1, event)
            }

            ACTION_GAME_ENABLESPEAKER -> {
                // A missing status reads 0, which switchSpeaker treats as off; only 1 turns the
                // speaker on.
                val enable: Int = event?.params?.getIntValue("status") ?: 1
                switchSpeaker(enable, event)
            }

            ACTION_GAME_ENTER_ROOM -> {
                // Without a roomId the event is dropped with no answer. The timing call is closed
                // before the early return so its i/o pair stays balanced.
                mRoomId = event?.params?.getString("roomId") ?: run {
                    AppMethodBeat.o(17262);
                    return
                }
                mAppId = event?.params?.getString("appId") ?: ""
                // product falls back to GAME; the three stream flags fall back to false.
                val product = event?.params?.getString("product") ?: "GAME"
                val enablePullAllStream = event?.params?.getBoolean("enablePullAllStream") ?: false
                val enableStream = event?.params?.getBoolean("enableStream") ?: false
                val enableAudioSonic = event?.params?.getBoolean("enableAudioSonic") ?: false
                // Leaves any current room first. The null event means that leave sends no answer,
                // and it clears the room callback; enterCylaRa installs a new one only after entry
                // succeeds.
                leaveCylaRa(null)
                enterCylaRa(mRoomId, product, event, enablePullAllStream, enableStream, enableAudioSonic)
            }

            ACTION_GAME_EXIT_ROOM -> {
                // The room callback is cleared straight away, before the leave result arrives.
                leaveCylaRa(event)
            }

            ACTION_GAME_EXIT_GAME -> {
                // Answers with the manager's exit result.
                exitGame(event)
            }

            ACTION_GAME_PUSH_STREAM -> {
                // Status 1 starts publishing and 2 stops it. Other values, including a missing
                // status read as 0, still request the permission but call nothing afterwards.
                val operationType: Int = event?.params?.getIntValue("status") ?: 1
                speak(operationType, event)
            }

            ACTION_GAME_PULL_ALL_STREAM -> {
                // Status 1 pulls all streams and 2 stops pulling; any other value calls nothing
                // and sends no answer.
                val operationType: Int = event?.params?.getIntValue("status") ?: 1
                listen(operationType, event)
            }

            ACTION_GAME_ENABLEMIC -> {
                // Status 1 turns the microphone on; any other value turns it off.
                val operationType: Int = event?.params?.getIntValue("status") ?: 1
                switchMic(operationType, event)
            }

            ACTION_GAME_ENABLEMUTE -> {
                // uids is serialised again and parsed as a list of strings; mute accepts a null
                // list and then does nothing.
                val uids = JSONObject.parseArray(event?.params?.getJSONArray("uids")?.toString(), String::class.java)
                val operationType: Int = event?.params?.getIntValue("status") ?: 1
                mute(uids, operationType, event)
            }
            "game_cylara_enableCaptureSound" -> {
                val opType = event?.params?.getBoolean("status") ?: false
                GameCylaRaManager.getInstance().enableCaptureSound(opType)
            }
        }
        AppMethodBeat.o(17262);
    }

    /**
     * Sends chat text through the manager. Both outcomes answer with roomId and code, and a
     * failure adds a reason. With a null event the callback answers nothing.
     */
    private fun sendMessage(message: String, b: H5Event?) {
        AppMethodBeat.i(17263);
        val sonaPlugin = GameCylaRaManager.getInstance()
        sonaPlugin.sendMessage(message, object : GameCylaRaManager.ActionCallback {

            override fun onSuccess() {
                AppMethodBeat.i(17236);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17236);
            }

            override fun onFailure(code: Int, reason: String?) {
                AppMethodBeat.i(17237);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("reason", reason ?: "sendMessage failed")
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17237);
            }
        })
        AppMethodBeat.o(17263);
    }

    /**
     * Passes enable == 1 to the manager, so only 1 means mute all. Answers with code 0 or with the
     * failure code and reason.
     */
    private fun muteAll(enable: Int, b: H5Event?) {
        AppMethodBeat.i(17264);
        val sonaPlugin = GameCylaRaManager.getInstance()

        sonaPlugin.muteAll(enable == 1, object : GameCylaRaManager.ActionCallback {

            override fun onSuccess() {
                AppMethodBeat.i(17226);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17226);
            }

            override fun onFailure(code: Int, reason: String?) {
                AppMethodBeat.i(17227);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("reason", reason ?: "enableMute failed")
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17227);
            }
        })
        AppMethodBeat.o(17264);
    }

    /**
     * Single-uid form: a null or blank uid is ignored and gets no answer. Otherwise the uid is
     * wrapped in a list for the collection form.
     */
    private fun mute(uid: String?, operationType: Int, h5Event: H5Event?) {
        AppMethodBeat.i(17265);
        if (uid.isNullOrBlank()) {
            AppMethodBeat.o(17265);
            return
        }
        mute(mutableListOf<String>().apply { add(uid) }, operationType, h5Event)
        AppMethodBeat.o(17265);
    }

    /**
     * Mutes or unmutes each stream whose id carries one of the given uids. Each matching stream
     * registers its own MuteResultCallback on the same event, so one call can answer several
     * times, or never when nothing matches.
     */
    private fun mute(uids: Collection<String>?, operationType: Int, h5Event: H5Event?) {
        AppMethodBeat.i(17266);
        var streamIDList: List<String>? = null
        val sonaPlugin = GameCylaRaManager.getInstance()
        // Stream ids are read once per call; streams that appear later are not covered.
        streamIDList = sonaPlugin?.getStreamIdList()
        uids?.forEach { uid ->
            streamIDList?.forEach {
                // Compares the uid parsed from the stream id with the requested one. An id that
                // cannot be parsed gives null, which never equals a non-null uid.
                if (getUidFromStreamId(it).equals(uid)) {
                    // muteStream gets true only for operationType 1.
                    GameCylaRaManager.getInstance()?.muteStream(it, operationType == 1, MuteResultCallback(uid, this@H5GameAudioPlugin, Ref.ObjectRef<List<String>?>().apply {
                        element = streamIDList
                    }, operationType, h5Event))
                }
            }
        }
        AppMethodBeat.o(17266);
    }


    /**
     * Turns the speaker on only for enable 1, and the answer echoes the requested status. A
     * failure is also reported to GameStatReporter.
     */
    private fun switchSpeaker(enable: Int, b: H5Event?) {
        AppMethodBeat.i(17267);
        val sonaPlugin = GameCylaRaManager.getInstance()
        val mute = enable != 1
        sonaPlugin.enableSpeaker(!mute, object : GameCylaRaManager.ActionCallback {
            override fun onSuccess() {
                AppMethodBeat.i(17251);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("status", enable)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17251);
            }

            override fun onFailure(code: Int, reason: String?) {
                AppMethodBeat.i(17252);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("status", enable)
                        put("reason", reason ?: "enableSpeaker failed")
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                GameStatReporter.getInstance().report("YPPGAME_AUDIO", "speakerAction", "开关扬声器失败", "roomId:$mRoomId, code:$code, reason:${reason ?: "enableSpeaker failed"}")
                AppMethodBeat.o(17252);
            }
        })
        AppMethodBeat.o(17267);
    }

    /**
     * Same pattern as switchSpeaker, applied to the microphone: only 1 turns it on, and failures
     * are answered and reported.
     */
    private fun switchMic(enable: Int, b: H5Event?) {
        AppMethodBeat.i(17268);
        val sonaPlugin = GameCylaRaManager.getInstance()
        val mute = enable != 1
        sonaPlugin.enableMic(!mute, object : GameCylaRaManager.ActionCallback {

            override fun onSuccess() {
                AppMethodBeat.i(17249);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("status", enable)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17249);
            }


            override fun onFailure(code: Int, reason: String?) {
                AppMethodBeat.i(17250);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("status", enable)
                        put("reason", reason ?: "enableMic failed")
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                GameStatReporter.getInstance().report("YPPGAME_AUDIO", "micAction", "开关麦克风失败", "roomId:$mRoomId, code:$code, reason:${reason ?: "enableMic failed"}")
                AppMethodBeat.o(17250);
            }
        })
        AppMethodBeat.o(17268);
    }

    /**
     * Starts pulling for 1 and stops for 2. A pull failure is answered and reported; a stop
     * failure is only answered.
     */
    private fun listen(enable: Int, b: H5Event?) {
        AppMethodBeat.i(17269);
        val sonaPlugin = GameCylaRaManager.getInstance()
        if (enable == 1) {
            sonaPlugin.pullAllStream(object : GameCylaRaManager.ActionCallback {


                override fun onSuccess() {
                    AppMethodBeat.i(17220);
                    b?.let {
                        val result = JSONObject().apply {
                            put("roomId", mRoomId)
                            put("code", 0)
                        }
                        mBridgeContext?.respondWithResult(it, result)
                    }
                    AppMethodBeat.o(17220);
                }


                override fun onFailure(code: Int, reason: String?) {
                    AppMethodBeat.i(17221);
                    b?.let {
                        val result = JSONObject().apply {
                            put("roomId", mRoomId)
                            put("code", code)
                            put("reason", reason ?: "pullAllStream failed")
                        }
                        mBridgeContext?.respondWithResult(it, result)
                    }
                    GameStatReporter.getInstance().report("YPPGAME_AUDIO", "pullStream", "拉流失败", "roomId:$mRoomId, code:$code, reason:$reason")
                    AppMethodBeat.o(17221);
                }
            })
        } else if (enable == 2) {
            sonaPlugin.stopPullAllStream(object : GameCylaRaManager.ActionCallback {


                override fun onSuccess() {
                    AppMethodBeat.i(17222);
                    b?.let {
                        val result = JSONObject().apply {
                            put("roomId", mRoomId)
                            put("code", 0)
                        }
                        mBridgeContext?.respondWithResult(it, result)
                    }
                    AppMethodBeat.o(17222);
                }


                override fun onFailure(code: Int, reason: String?) {
                    AppMethodBeat.i(17223);
                    b?.let {
                        val result = JSONObject().apply {
                            put("roomId", mRoomId)
                            put("code", code)
                            put("reason", reason ?: "enablePull failed")
                        }
                        mBridgeContext?.respondWithResult(it, result)
                    }
                    AppMethodBeat.o(17223);
                }
            })
        }
        AppMethodBeat.o(17269);
    }

    /**
     * Publishes the local stream, or stops it, only after RECORD_AUDIO is granted through
     * RxPermissions. With no bridge context or activity, or with a finishing or destroyed
     * activity, nothing happens and the event gets no answer.
     */
    fun speak(enable: Int, b: H5Event?) {
        AppMethodBeat.i(17270);
        mBridgeContext?.activity?.run {

            if (isFinishing || isDestroyed) {
                AppMethodBeat.o(17270);
                return
            }
            // The permission result arrives later in subscribe; true means granted.
            RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe { t ->
                AppMethodBeat.i(17242);
                if (t) {
                    when (enable) {

                        1 -> {
                            GameCylaRaManager.getInstance().pushStream(object : GameCylaRaManager.ActionCallback {
                                override fun onSuccess() {
                                    AppMethodBeat.i(17238);
                                    b?.let {
                                        val result = JSONObject().apply {
                                            put("roomId", mRoomId)
                                            put("code", 0)
                                        }
                                        mBridgeContext?.respondWithResult(it, result)
                                    }
                                    AppMethodBeat.o(17238);
                                }

                                override fun onFailure(code: Int, reason: String?) {
                                    AppMethodBeat.i(17239);
                                    b?.let {
                                        val result = JSONObject().apply {
                                            put("roomId", mRoomId)
                                            put("code", code)
                                            put("status", enable)
                                            put("reason", reason ?: "enableStream failed")
                                        }
                                        mBridgeContext?.respondWithResult(it, result)
                                    }
                                    GameStatReporter.getInstance().report("YPPGAME_AUDIO", "pullStream", "推流失败", "roomId:$mRoomId, code:$code, reason:$reason")
                                    AppMethodBeat.o(17239);
                                }
                            })
                        }

                        2 -> {
                            // Stopping: the answer echoes the status on success as well as on
                            // failure, and failures are not reported.
                            GameCylaRaManager.getInstance().stopPushStream(object : GameCylaRaManager.ActionCallback {
                                override fun onSuccess() {
                                    AppMethodBeat.i(17240);
                                    b?.let {
                                        val result = JSONObject().apply {
                                            put("roomId", mRoomId)
                                            put("status", enable)
                                            put("code", 0)
                                        }
                                        mBridgeContext?.respondWithResult(it, result)
                                    }
                                    AppMethodBeat.o(17240);
                                }

                                override fun onFailure(code: Int, reason: String?) {
                                    AppMethodBeat.i(17241);
                                    b?.let {
                                        val result = JSONObject().apply {
                                            put("roomId", mRoomId)
                                            put("code", code)
                                            put("status", enable)
                                            put("reason", reason ?: "enableStream failed")
                                        }
                                        mBridgeContext?.respondWithResult(it, result)
                                    }
                                    AppMethodBeat.o(17241);
                                }
                            })

                        }
                    }

                } else {
                    // A denied permission is answered with code -1008 and reported, and no stream
                    // call is made.
                    b?.let {
                        val result = JSONObject().apply {
                            put("roomId", mRoomId)
                            put("code", -1008)
                            put("reason", "enableStream failed")
                        }
                        mBridgeContext?.respondWithResult(it, result)
                    }
                    GameStatReporter.getInstance().report("YPPGAME_AUDIO", "pullStream", "推流失败", "roomId:$mRoomId, code:-1008, reason:permission denied")
                }
                AppMethodBeat.o(17242);
            }
        }
        AppMethodBeat.o(17270);

    }

    /**
     * Joins the room through the manager, passing the page's three stream flags. The room callback
     * is installed only on success, so room data arriving before that reaches no callback of this
     * plugin.
     */
    private fun enterCylaRa(roomId: String, product: String, event: H5Event?, enablePullAllStream: Boolean, enableStream: Boolean, enableAudioSonic: Boolean) {
        AppMethodBeat.i(17271);
        SonaLog.log("enterCylaRa")
        // A missing activity, or one that is finishing or destroyed, skips the entry and sends no
        // answer.
        mBridgeContext?.activity?.run {
            if (isFinishing || isDestroyed) {
                AppMethodBeat.o(17271);
                return
            }
            val sonaPlugin = GameCylaRaManager.getInstance()
            // h5Context is handed to the manager. The answer carries mRoomId, not the id the
            // success callback reports.
            sonaPlugin.enterRoom(h5Context, roomId, product, object : GameCylaRaManager.EnterRoomCallback {
                override fun onSuccess(roomId: String?) {
                    AppMethodBeat.i(17214);
                    observerRoom()
                    event?.let {
                        val result = JSONObject().apply {
                            put("roomId", mRoomId)
                            put("code", 0)
                        }
                        mBridgeContext?.respondWithResult(it, result)
                    }
                    AppMethodBeat.o(17214);
                }

                override fun onFailure(code: Int, reason: String?) {
                    AppMethodBeat.i(17215);
                    event?.let {
                        val result = JSONObject().apply {
                            put("roomId", mRoomId)
                            put("code", code)
                            put("reason", reason ?: "enterRoom failed")
                        }
                        mBridgeContext?.respondWithResult(it, result)
                    }
                    AppMethodBeat.o(17215);
                }
            }, enablePullAllStream,enableStream,enableAudioSonic)
        }
        AppMethodBeat.o(17271);

    }

    /**
     * Asks the manager to exit the game and answers with roomId and code; on failure the default
     * reason reads leaveRoom failed.
     */
    private fun exitGame(b: H5Event?) {
        AppMethodBeat.i(17272);
        val sonaPlugin = GameCylaRaManager.getInstance()
        sonaPlugin.exitGame(object : GameCylaRaManager.ActionCallback {
            override fun onSuccess() {
                AppMethodBeat.i(17216);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17216);
            }

            override fun onFailure(code: Int, reason: String?) {
                AppMethodBeat.i(17217);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("reason", reason ?: "leaveRoom failed")
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17217);
            }
        })
        AppMethodBeat.o(17272);
    }

    /**
     * Asks the manager to leave the room and answers only when given an event; enter-room calls it
     * with null for a silent leave.
     */
    private fun leaveCylaRa(b: H5Event?) {
        AppMethodBeat.i(17273);
        val sonaPlugin = GameCylaRaManager.getInstance()

        sonaPlugin.leaveRoom(object : GameCylaRaManager.ActionCallback {
            override fun onSuccess() {
                AppMethodBeat.i(17218);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17218);
            }

            override fun onFailure(code: Int, reason: String?) {
                AppMethodBeat.i(17219);
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("reason", reason ?: "leaveRoom failed")
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
                AppMethodBeat.o(17219);
            }
        })


        // Runs right after leaveRoom is requested, not inside its callback, so room data stops
        // reaching observerRoom's callback even if the leave then fails.
        sonaPlugin.setRoomCallback(null)
        AppMethodBeat.o(17273);
    }


    /**
     * Template with two %s slots: the event name goes inside quotes, and the argument is pasted
     * raw as a JavaScript expression. The && guard skips the call when the page has not defined
     * the bridge object.
     */
    private val JS_EVENT_COMMAND = "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"

    /**
     * Turns raw text into a JavaScript argument. Valid JSON is parsed and written back, so {"a":
     * 1} becomes {"a":1}. If parsing throws, the whole text is written as one quoted and escaped
     * JSON string.
     */
    private fun toJsArgument(raw: String): String {
        return try {
            JSON.toJSONString(JSON.parse(raw))
        } catch (e: Exception) {
            JSON.toJSONString(raw)
        }
    }

    /**
     * Builds the script from type and args and posts its evaluation to h5Context, logging the
     * script when it runs. args is pasted unchanged, so callers encode it first.
     */
    fun onEvent(type: String, args: String) {
        AppMethodBeat.i(17274);
        val b = String.format(JS_EVENT_COMMAND, type, args)
        h5Context.post {

            h5Context.evaluateScript(b)
            Log.i("H5BridgeContext", "sendToWeb onEvent:$b")
        }
        AppMethodBeat.o(17274);
    }


    /**
     * Sets the room callback that sends incoming room data to the page and to the shared chat
     * list. It is called after each successful entry.
     */
    private fun observerRoom() {
        AppMethodBeat.i(17275);
        val sonaPlugin = GameCylaRaManager.getInstance()
        sonaPlugin?.setRoomCallback(object : CylaRaCallback {
            // Takes chat JSON. Its attach field holds a JSON string whose data field holds another
            // JSON string, parsed as ChatMessageModel, so three parses run one after another.
            override fun onRoomJoined(message: String?) {
                AppMethodBeat.i(17230);
                message?.let {
                    Log.i("nell-onReceiveMessage:", it)
                    val jsonObject = JSONObject.parseObject(it)
                    val recData = jsonObject.getString("attach")
                    val temChat = JSONObject.parseObject(recData)
                    val data = temChat.getString("data")
                    val chatMsg = JSON.parseObject(data, ChatMessageModel::class.java)
                    // Type 1 is text: it goes to the list as item kind 0, and the page gets the
                    // attach object encoded by Base64JsonCodec with the outer message copied into
                    // its data. Type 2 goes to the list as item kind 1, and the page gets the
                    // whole raw message. Other types are ignored.
                    when (chatMsg.type) {
                        1 -> {
                            chatMsg.message = jsonObject.getString("message")
                            val multiItem = ChatMessageMultiItem(0, chatMsg)
                            EmojiGiftViewModel.getInstance().addMessage(multiItem)
                            val chatMsgModel = JSONObject.parseObject(recData, ChatTextMsgModel::class.java)
                            val msgData = chatMsgModel.data
                            msgData?.message = chatMsg.message!!
                            onEvent("onYppCylaRaReceiveMessage", Base64JsonCodec.toJsonOrDefault(chatMsgModel))
                        }
                        2 -> {
                            val multiItem = ChatMessageMultiItem(1, chatMsg)
                            EmojiGiftViewModel.getInstance().addMessage(multiItem)
                            onEvent("onYppCylaRaReceiveMessage", toJsArgument(it))
                        }
                    }

                }
                AppMethodBeat.o(17230);
            }

            // Takes reward JSON. The page gets it wrapped as {"data": ...}; it is then added to
            // the chat list as item kind 2, and the sender's and first receiver's nicknames are
            // logged.
            override fun onRoomLeft(reward: String) {
                AppMethodBeat.i(17231);
                val json = JSONObject()
                json.put("data", JSONObject.parseObject(reward))
                onEvent("onYppCylaRaReceiveReward", json.toJSONString())

                Log.i("nell-onReceiveReward:", reward)
                val chatMsg = JSON.parseObject(reward, ChatMessageModel::class.java)
                val multiItem = ChatMessageMultiItem(2, chatMsg)
                EmojiGiftViewModel.getInstance().addMessage(multiItem)


                Log.i("nell-gift1", "发送人:" + chatMsg.fromUser?.nickname)

                Log.i("nell-gift2", "接受人:" + chatMsg.toUserList?.get(0)?.nickname)
                AppMethodBeat.o(17231);
            }

            // Passes the raw data to the page as a sonic event after toJsArgument.
            override fun onError(data: String?) {
                AppMethodBeat.i(17232);
                data?.let {
                    onEvent("onYppCylaRaReceiveSonic", toJsArgument(it))
                }
                AppMethodBeat.o(17232);
            }

            // Left empty, so code changes are ignored.
            override fun onCodeChanged(code: Int) {

            }
        })
        AppMethodBeat.o(17275);
    }

    /**
     * Sends a gift reward through the manager and answers from the lambda below.
     */
    private fun reward(giftId: String, giftType: Int, amount: Int, toUid: List<String>, rewardAll: Boolean, doubleHitBehaviorKey: String, b: H5Event?) {
        AppMethodBeat.i(17276);
        val sonaPlugin = GameCylaRaManager.getInstance()
        // Code 0 answers with balance and doubleHitBehaviorKey, each an empty string when null,
        // and no roomId. Any other code answers with roomId and a fixed reason.
        val callback: (Int, RewardResponse?) -> Unit = { code, rewardResponse ->
            AppMethodBeat.i(17235);
            if (code == 0) {
                b?.let {
                    val result = JSONObject().apply {
                        put("code", 0)
                        put("balance", rewardResponse?.balance ?: "")
                        put("doubleHitBehaviorKey", rewardResponse?.doubleHitBehaviorKey
                                ?: "")
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
            } else {
                b?.let {
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("reason", "reward failed")
                    }
                    mBridgeContext?.respondWithResult(it, result)
                }
            }

            AppMethodBeat.o(17235);
        }
        sonaPlugin.reward(giftId, giftType, amount, toUid, rewardAll, doubleHitBehaviorKey, callback)
        AppMethodBeat.o(17276);
    }

    // The uid sits between the last two underscores of the stream id.
    private fun getUidFromStreamId(streamId: String?): String? {
        // Example: in "live_1001_3" the last underscore is at 9; the prefix "live_1001" has its
        // last underscore at 4, so the uid is the text from 5 up to 9, "1001".
        AppMethodBeat.i(17277);
        // A null or empty id is reported and gives null.
        if (TextUtils.isEmpty(streamId)) {
            GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamIsEmpty", "流ID为空", null)
            AppMethodBeat.o(17277);
            return null
        }

        val uidEnd = streamId!!.lastIndexOf('_')
        // An id with no underscore is reported and gives null.
        if (uidEnd < 0) {
            GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamParseException", "流ID解析异常", "streamId:$streamId")
            AppMethodBeat.o(17277);
            return null
        }

        val transformSrcStr = streamId.substring(0, uidEnd)
        var uidIndex = transformSrcStr.lastIndexOf('_')
        // An id with a single underscore also fails here, because the prefix has none. Adjacent
        // underscores, as in "a__b", pass and give an empty uid.
        if (uidIndex < 0 || ++uidIndex > uidEnd) {
            GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamParseException", "流ID解析异常", "streamId:$streamId")
            AppMethodBeat.o(17277);
            return null
        }

        val uid = streamId.substring(uidIndex, uidEnd)
        AppMethodBeat.o(17277);
        return uid
    }

    /**
     * Reads uid from the account service's info object, falling back to an empty JSONObject when
     * the service returns null. It runs once, through the lazy myUid.
     */
    private val MyUidProvider = {
        AppMethodBeat.i(17228);
        val accountService = AccountService.getInstance()
        val info = accountService.getService(org.json.JSONObject::class.java) ?: org.json.JSONObject()
        val uid: Any? = info.get("uid")
        AppMethodBeat.o(17228);
        uid
    }

    /**
     * Answers the event for one muteStream call. Both outcomes carry the plugin's current roomId.
     */
    private class MuteResultCallback (private val uid: String, private val plugin: H5GameAudioPlugin, private val ref: Ref.ObjectRef<*>, private val status: Int, private val h5Event: H5Event?): GameCylaRaManager.ActionCallback {
        override fun onSuccess() {
            AppMethodBeat.i(17224);
            h5Event?.let {
                val result = JSONObject().apply {
                    put("roomId", plugin.mRoomId)
                    put("code", 0)
                }
                plugin.mBridgeContext?.respondWithResult(it, result)
            }
            AppMethodBeat.o(17224);
        }

        /**
         * Besides answering, a failure is reported to GameStatReporter with the room id, code and
         * reason.
         */
        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(17225);
            h5Event?.let {
                val result = JSONObject().apply {
                    put("roomId", plugin.mRoomId)
                    put("code", code)
                    put("reason", reason ?: "enableMute failed")
                }
                plugin.mBridgeContext?.respondWithResult(it, result)
            }
            GameStatReporter.getInstance().report("YPPGAME_AUDIO", "muteAction", "静音失败", "roomId:${plugin.mRoomId}, code:$code, reason:${reason ?: "enableMute failed"}")
            AppMethodBeat.o(17225);
        }
    }

}
