/*
 * Bridges H5 page events to the voice room manager singleton. onPrepare registers the action
 * names. handleEvent reads each event's params and dispatches to a private helper, which calls
 * CylaRaManager and answers that same event through respondWithResult with a JSON object holding
 * code (0 on success) and usually roomId and reason. Entering a room and switching the microphone
 * first request RECORD_AUDIO at runtime, and muting another user first exchanges the openId for a
 * streamId over the network. After a successful join, observerRoom installs a listener whose
 * callbacks reach the page as JavaScript onEvent calls built by sendEvent and toScriptArgument,
 * and leaving the room clears that listener again.
 */
package com.velvatra.cylara.bridge

import android.Manifest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elralix.net.lift.NetSubscriber
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.cylara.api.TorveBexRepository
import com.velvatra.cylara.entity.UserInfoDto
import app.cylara.AudioSessionChecker
import cylara.CylaRaCallback
import cylara.CylaRaManager
import io.reactivex.functions.Consumer

/**
 * 语音房 h5 bridge
 */
class CylaRaPluginV2 : BasePlugin() {

    /**
     * Overwritten on every handled event. Callbacks read it when they fire, so a late reply goes
     * through whichever context was stored last. It also supplies the activity for permission
     * requests and the script context used by sendEvent.
     */
    private var mBridgeContext: RenbeTorContext? = null
    private var mH5Event: H5Event? = null

    // 加入房间
    private val ACTION_ENTER = "cylara_enterRoom"
    // 开关 上麦
    private val ACTION_ENABLE_SPEAK = "cylara_enableMic"
    // 开关麦
    private val ACTION_MUTE_USER = "cylara_enableMute"
    // 退出房间
    private val ACTION_EXIT = "cylara_exitRoom"
    // 开始/暂停 推流
    private val ACTION_PUSH_STREAM = "cylara_enableStream"
    // 拉取/暂停 他人音频
    private val ACTION_PULL_STREAM = "cylara_enablePull"
    // 拉取/暂停 所有人的音频
    private val ACTION_PULL_ALL_STREAM = "cylara_pullAllStream"
    // 开启/静音 扬声器
    private val ACTION_ENABLE_SPEAKER = "cylara_enableSpeaker"
    // 发送消息
    private val ACTION_SEND_MESSAGE = "cylara_sendMessage"
    // 发送消息
    private val ACTION_SEND_TEXT_MESSAGE = "cylara_sendTextMessage"
    // 打赏
    private val ACTION_REWARD = "cylara_reward"
    // 音效
    private val ACTION_SONIC = "cylara_sonicEffect"

    /**
     * Set only by an enter event, from its appId param, falling back to an empty string when that
     * param is absent. It keeps its value until the next enter and is passed to the user info
     * exchange in mute.
     */
    private var mAppId = ""
    /**
     * Updated only by an enter event that carries roomId, before the old room is left. Every reply
     * that includes roomId reads this field at reply time, not the id of the request being
     * answered.
     */
    private var mRoomId = ""

    /**
     * Each name added here needs a matching branch in handleEvent to get any reply. page_destory
     * must keep exactly this spelling, because handleEvent compares against the same literal.
     */
    override fun onPrepare(subscriptions: EventSubscriptions?) {
        AppMethodBeat.i(11278)
        subscriptions?.add(ACTION_ENTER)
        subscriptions?.add(ACTION_ENABLE_SPEAK)
        subscriptions?.add(ACTION_MUTE_USER)
        subscriptions?.add(ACTION_PUSH_STREAM)
        subscriptions?.add(ACTION_PULL_STREAM)
        subscriptions?.add(ACTION_PULL_ALL_STREAM)
        subscriptions?.add(ACTION_ENABLE_SPEAKER)
        subscriptions?.add(ACTION_EXIT)
        subscriptions?.add(ACTION_SEND_MESSAGE)
        subscriptions?.add(ACTION_SEND_TEXT_MESSAGE)
        subscriptions?.add(ACTION_REWARD)
        subscriptions?.add(ACTION_SONIC)

        subscriptions?.add("cylara_checkSound")
        subscriptions?.add("cylara_closeSound")
        // h5的close和页面销毁 需要关闭语音房
        subscriptions?.add("page_destory")
        AppMethodBeat.o(11278)
    }

    /**
     * Dispatches by exact action string through an if/else chain, so at most one branch runs, and
     * an action without a branch returns with no reply. Each branch reads its own params with
     * defaults and then hands the event on, so the helper can answer it from an asynchronous
     * callback.
     */
    override fun handleEvent(context: RenbeTorContext?, event: H5Event?) {
        AppMethodBeat.i(11279)
        // Without an activity nothing is handled and the page gets no reply. AppMethodBeat.o with
        // the same number as the entry i call is repeated before each return; every new exit path
        // keeps that pairing.
        if (context == null || context.activity == null) {
            AppMethodBeat.o(11279)
            return
        }
        // Stored before dispatch so that every helper and callback below replies through the
        // context of this event.
        mBridgeContext = context
        mH5Event = event
        val action = event?.action

        //  处理 Bridge 事件
        if (action == ACTION_ENTER) {
            // A missing roomId, or null params, ends the enter silently, leaving mRoomId, mAppId
            // and any current room untouched.
            val roomId = event?.params?.getString("roomId") ?: kotlin.run {
                AppMethodBeat.o(11279)
                return
            }
            mRoomId = roomId

            val appId = event?.params?.getString("appId") ?: ""
            mAppId = appId

            // product falls back to GAME only when the param is absent, and is passed straight to
            // joinRoom.
            val product = event?.params?.getString("product") ?: "GAME"

            // Leaves any current room first with a null event, so that leave sends nothing to the
            // page. It also clears the manager listener, which is reinstalled only when the new
            // join succeeds.
            leaveCylaRa(null)
            enterCylaRa(roomId, product, event)
        } else if (action == ACTION_ENABLE_SPEAK) {
            // fastjson's getIntValue returns 0 for a missing key, so the fallback of 1 here and in
            // the status branches below applies only when params itself is null; for example, an
            // enableMic event without status passes 0.
            val status = event?.params?.getIntValue("status") ?: 1
            switchMic(status, event)
        } else if (action == ACTION_PUSH_STREAM) {
            val status = event?.params?.getIntValue("status") ?: 1
            speak(status, event)
        } else if (action == ACTION_MUTE_USER) {
            // An absent openId becomes an empty string and is still sent to the user info
            // exchange.
            val openId = event?.params?.getString("openId") ?: ""
            val status = event?.params?.getIntValue("status") ?: 1
            mute(openId, mAppId, status, event)
        } else if (action == ACTION_PULL_ALL_STREAM) {
            // This fallback is 2 (stop) when params is null, unlike the other status branches,
            // which fall back to 1.
            val status = event?.params?.getIntValue("status") ?: 2
            listenAll(status, event)
        } else if (action == ACTION_ENABLE_SPEAKER) {
            val status = event?.params?.getIntValue("status") ?: 1
            switchSpeaker(status, event)
        } else if (action == ACTION_SEND_MESSAGE) {
            val message = event?.params?.getString("message") ?: ""
            sendMessage(message, event)
        } else if (action == ACTION_SEND_TEXT_MESSAGE) {
            val text = event?.params?.getString("text") ?: ""
            // attach stays null when absent, unlike text, which falls back to an empty string;
            // sendTextMessage passes the null on.
            val attach = event?.params?.getString("attach")
            sendTextMessage(text, attach, event)
        } else if (action == ACTION_REWARD) {
            val giftId = event?.params?.getString("giftId") ?: ""
            val giftType = event?.params?.getIntValue("giftType") ?: 0
            val amount = event?.params?.getIntValue("amount") ?: 1
            // getBoolean returns null for a missing key, so an absent rewardAll becomes false.
            val rewardAll = event?.params?.getBoolean("rewardAll") ?: false
            val doubleHitBehaviorKey = event?.params?.getString("doubleHitBehaviorKey") ?: ""
            // Only String entries of toUids are kept; for example ["a", 5, "b"] yields a and b,
            // and a missing array leaves the list empty.
            val toUid = mutableListOf<String>()
            event?.params?.getJSONArray("toUids")?.also { array ->
                array.forEach {
                    if (it is String) {
                        toUid.add(it)
                    }
                }
            }
            reward(giftId, giftType, amount, toUid, rewardAll, doubleHitBehaviorKey, event)
        } else if (action == ACTION_SONIC) {
            // Status 1 stores the attach string as the manager attachment, and any other value
            // clears it. The reply is sent at once with status 0, without any manager callback.
            val status = event?.params?.getIntValue("status") ?: 1
            if (status == 1) {
                CylaRaManager.getInstance().attachment = event?.params?.getString("attach")
            } else {
                CylaRaManager.getInstance().attachment = null
            }
            context.respondWithResult(event, JSONObject().apply {
                put("status", 0)
            })
        } else if (action == "cylara_checkSound") {
            // Reports 1 when the active audio session matches the chatroom and cylara types,
            // and 0 otherwise.
            val status = if (AudioSessionChecker.matchesSessionType("chatroom", "cylara")) 1 else 0
            context.respondWithResult(event, JSONObject().apply {
                put("status", status)
            })
        } else if (action == "cylara_closeSound") {
            // closeSound sends no reply to the page.
            AudioSessionChecker.stopMatchingSession("chatroom", "cylara")
        } else if (action == ACTION_EXIT || action == "page_destory") {
            // Exit and page_destory clear the attachment set by the sonic branch before leaving,
            // so it does not stay on the singleton manager.
            CylaRaManager.getInstance().attachment = null
            leaveCylaRa(event)
        }
        AppMethodBeat.o(11279)
    }

    /**
     * Requests RECORD_AUDIO and joins only when it is granted. The event is answered with code 0
     * on join success, the manager's code and reason on join error, or -1008 when the permission
     * is denied. A finishing or destroyed activity gets no reply.
     */
    private fun enterCylaRa(roomId: String, product: String, event: H5Event?) {
        AppMethodBeat.i(11280)
        val activity = mBridgeContext?.activity ?: kotlin.run {
            AppMethodBeat.o(11280)
            return
        }
        // Stops before building RxPermissions on an activity that is finishing or destroyed, and
        // no reply is sent in that case.
        if (activity.isFinishing || activity.isDestroyed) {
            AppMethodBeat.o(11280)
            return
        }
        // The grant result is delivered to accept, which forwards it to onAccept.
        val rxPermissions = RxPermissions(activity)
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(granted: Boolean) {
                        AppMethodBeat.i(11200)
                        onAccept(granted)
                        AppMethodBeat.o(11200)
                    }

                    /**
                     * 激活申请授权
                     */
                    fun onAccept(granted: Boolean) {
                        AppMethodBeat.i(11201)
                        if (granted) {
                            // roomId and product come from the closure, while the replies read
                            // mRoomId at the moment each callback fires.
                            CylaRaManager.getInstance().joinRoom(roomId, product, object : CylaRaManager.EnterRoomCallback {
                                override fun onError(code: Int, msg: String?) {
                                    AppMethodBeat.i(11199)
                                    event?.also { H5Event ->
                                        val result = JSONObject().apply {
                                            put("roomId", mRoomId)
                                            put("code", code)
                                            put("reason", msg ?: "enterRoom failed")
                                        }
                                        mBridgeContext?.respondWithResult(H5Event, result)
                                    }
                                    AppMethodBeat.o(11199)
                                }

                                override fun onSuccess(msg: String?) {
                                    AppMethodBeat.i(11198)
                                    // The room listener is installed before the page is told the
                                    // join succeeded, so manager callbacks from this point on are
                                    // forwarded to the page.
                                    observerRoom()
                                    event?.also { H5Event ->
                                        val result = JSONObject().apply {
                                            put("roomId", mRoomId)
                                            put("code", 0)
                                        }
                                        mBridgeContext?.respondWithResult(H5Event, result)
                                    }
                                    AppMethodBeat.o(11198)
                                }
                            })
                        } else {
                            event?.also { H5Event ->
                                val result = JSONObject().apply {
                                    put("roomId", mRoomId)
                                    // -1008 marks a denied RECORD_AUDIO permission, both here and
                                    // in speak.
                                    put("code", -1008)
                                    put("reason", "enterRoom failed")
                                }
                                mBridgeContext?.respondWithResult(H5Event, result)
                            }
                        }
                        AppMethodBeat.o(11201)
                    }
                })
        AppMethodBeat.o(11280)
    }

    /**
     * Asks the manager to leave and answers the event from its callback, with code 0 on success or
     * the manager's code and reason on error. With a null event, as in the call made before a join
     * in handleEvent, nothing is sent.
     */
    private fun leaveCylaRa(event: H5Event?) {
        AppMethodBeat.i(11281)
        CylaRaManager.getInstance().leaveRoom(object : CylaRaManager.AudioCallback {
            override fun onSuccess() {
                AppMethodBeat.i(11202)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11202)
            }

            override fun onError(code: Int, msg: String?) {
                AppMethodBeat.i(11204)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("reason", msg ?: "leaveRoom failed")
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11204)
            }

        })
        // The listener is cleared right after leaveRoom is called, without waiting for its
        // callback and whatever its outcome, so the manager no longer holds this plugin's
        // listener.
        CylaRaManager.getInstance().listener = null
        AppMethodBeat.o(11281)
    }

    /**
     * 开关 上麦
     */
    private fun speak(status: Int, event: H5Event?) {
        // Needs RECORD_AUDIO like enterCylaRa. When it is granted, status 1 opens the microphone
        // and any other value closes it. Every reply echoes status except the open success reply;
        // a denied permission answers -1008.
        AppMethodBeat.i(11282)
        val activity = mBridgeContext?.activity ?: kotlin.run {
            AppMethodBeat.o(11282)
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            AppMethodBeat.o(11282)
            return
        }
        val rxPermissions = RxPermissions(activity)
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(granted: Boolean) {
                        AppMethodBeat.i(11256)
                        onAccept(granted)
                        AppMethodBeat.o(11256)
                    }

                    /**
                     * 激活申请授权
                     */
                    fun onAccept(granted: Boolean) {
                        AppMethodBeat.i(11257)
                        if (granted) {
                            // For example, status 0 and status 2 both take this close path; only
                            // exactly 1 opens.
                            if (status != 1) {
                                CylaRaManager.getInstance().closeMicrophone(object : CylaRaManager.AudioCallback {
                                    override fun onError(code: Int, msg: String?) {
                                        AppMethodBeat.i(11255)
                                        event?.also { H5Event ->
                                            val result = JSONObject().apply {
                                                put("roomId", mRoomId)
                                                put("code", code)
                                                put("status", status)
                                                put("reason", msg ?: "enableStream failed")
                                            }
                                            mBridgeContext?.respondWithResult(H5Event, result)
                                        }
                                        AppMethodBeat.o(11255)
                                    }

                                    override fun onSuccess() {
                                        AppMethodBeat.i(11254)
                                        event?.also { H5Event ->
                                            val result = JSONObject().apply {
                                                put("roomId", mRoomId)
                                                put("status", status)
                                                put("code", 0)
                                            }
                                            mBridgeContext?.respondWithResult(H5Event, result)
                                        }
                                        AppMethodBeat.o(11254)
                                    }
                                })
                            } else {
                                CylaRaManager.getInstance().openMicrophone(object : CylaRaManager.AudioCallback {
                                    override fun onError(code: Int, msg: String?) {
                                        AppMethodBeat.i(11253)
                                        event?.also { H5Event ->
                                            val result = JSONObject().apply {
                                                put("roomId", mRoomId)
                                                put("code", code)
                                                put("status", status)
                                                put("reason", msg ?: "enableStream failed")
                                            }
                                            mBridgeContext?.respondWithResult(H5Event, result)
                                        }
                                        AppMethodBeat.o(11253)
                                    }

                                    override fun onSuccess() {
                                        AppMethodBeat.i(11252)
                                        event?.also { H5Event ->
                                            val result = JSONObject().apply {
                                                put("roomId", mRoomId)
                                                put("code", 0)
                                            }
                                            mBridgeContext?.respondWithResult(H5Event, result)
                                        }
                                        AppMethodBeat.o(11252)
                                    }
                                })
                            }
                        } else {
                            event?.also { H5Event ->
                                val result = JSONObject().apply {
                                    put("roomId", mRoomId)
                                    put("code", -1008)
                                    put("reason", "enableStream failed")
                                }
                                mBridgeContext?.respondWithResult(H5Event, result)
                            }
                        }
                        AppMethodBeat.o(11257)
                    }
                })
        AppMethodBeat.o(11282)
    }

    /**
     * 开关麦
     */
    private fun switchMic(status: Int, event: H5Event?) {
        // Passes true to setMicMuted only when status is 1, so status 0 passes false. Both the
        // success and error replies echo the requested status.
        AppMethodBeat.i(11283)
        CylaRaManager.getInstance().setMicMuted(status == 1, object : CylaRaManager.AudioCallback {
            override fun onError(code: Int, msg: String?) {
                AppMethodBeat.i(11259)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("status", status)
                        put("reason", msg ?: "enableMic failed")
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11259)
            }

            override fun onSuccess() {
                AppMethodBeat.i(11258)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("status", status)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11258)
            }

        })
        AppMethodBeat.o(11283)
    }

    /**
     * 开关 他人的推流
     */
    private fun mute(openId: String, appId: String, status: Int, event: H5Event?) {
        // Reads the room token from the manager, exchanges openId and appId for the user's info
        // over the network, then calls setStreamMuted(streamId, status == 1). It answers -1004
        // when the exchange fails, -1005 when there is no non-empty streamId, and otherwise 0 or
        // the manager's code.
        AppMethodBeat.i(11284)
        // Without a room token the method returns at once, and the page gets no reply.
        val roomToken = CylaRaManager.getInstance().roomToken ?: kotlin.run {
            AppMethodBeat.o(11284)
            return
        }
        TorveBexRepository.exchangeUserInfo(openId, appId, roomToken)
                .subscribeWith(object : NetSubscriber<UserInfoDto>() {
                    override fun onSuccess(userInfo: UserInfoDto?) {
                        AppMethodBeat.i(11234)
                        handleUserInfo(userInfo)
                        AppMethodBeat.o(11234)
                    }

                    protected fun handleUserInfo(userInfo: UserInfoDto?) {
                        AppMethodBeat.i(11231)
                        val streamId = userInfo?.streamId
                        // A null or empty streamId skips the manager call and answers -1005
                        // instead.
                        if (streamId != null && streamId.length > 0) {
                            CylaRaManager.getInstance()?.setStreamMuted(streamId, status == 1, object : CylaRaManager.AudioCallback {
                                override fun onSuccess() {
                                    AppMethodBeat.i(11224)
                                    event?.also { H5Event ->
                                        val result = JSONObject().apply {
                                            put("roomId", mRoomId)
                                            put("code", 0)
                                        }
                                        mBridgeContext?.respondWithResult(H5Event, result)
                                    }
                                    AppMethodBeat.o(11224)
                                }

                                override fun onError(code: Int, msg: String?) {
                                    AppMethodBeat.i(11225)
                                    event?.also { H5Event ->
                                        val result = JSONObject().apply {
                                            put("roomId", mRoomId)
                                            put("code", code)
                                            put("reason", msg ?: "enableMute failed")
                                        }
                                        mBridgeContext?.respondWithResult(H5Event, result)
                                    }
                                    AppMethodBeat.o(11225)
                                }
                            })
                        } else {
                            event?.also { H5Event ->
                                val result = JSONObject().apply {
                                    put("roomId", mRoomId)
                                    put("code", -1005)
                                    put("reason", "enableMute failed")
                                }
                                mBridgeContext?.respondWithResult(H5Event, result)
                            }
                        }
                        AppMethodBeat.o(11231)
                    }

                    override fun onError(throwable: Throwable?) {
                        AppMethodBeat.i(11237)
                        event?.also { H5Event ->
                            val result = JSONObject().apply {
                                put("roomId", mRoomId)
                                put("code", -1004)
                                put("reason", "enableMute failed")
                            }
                            mBridgeContext?.respondWithResult(H5Event, result)
                        }
                        AppMethodBeat.o(11237)
                    }
                })
        AppMethodBeat.o(11284)
    }

    /**
     * 开始/暂停 拉取他人音频
     */
    private fun listen(openId: String, appId: String, status: Int, event: H5Event?) {
        // Uses the same token and user info exchange as mute; then status 1 subscribes to the
        // user's stream and 2 unsubscribes. Unlike mute, a missing or empty streamId, or any other
        // status, sends no reply; only a failed exchange answers -1004.
        AppMethodBeat.i(11285)
        val roomToken = CylaRaManager.getInstance().roomToken ?: kotlin.run {
            AppMethodBeat.o(11285)
            return
        }
        TorveBexRepository.exchangeUserInfo(openId, appId, roomToken)
                .subscribeWith(object : NetSubscriber<UserInfoDto>() {
                    override fun onSuccess(userInfo: UserInfoDto?) {
                        AppMethodBeat.i(11214)
                        handleUserInfo(userInfo)
                        AppMethodBeat.o(11214)
                    }

                    protected fun handleUserInfo(userInfo: UserInfoDto?) {
                        AppMethodBeat.i(11212)
                        val streamId = userInfo?.streamId
                        if (streamId != null && streamId.length > 0) {
                            when (status) {
                                1 -> {
                                    CylaRaManager.getInstance()?.subscribeStream(streamId, object : CylaRaManager.AudioCallback {
                                        override fun onSuccess() {
                                            AppMethodBeat.i(11206)
                                            event?.also { H5Event ->
                                                val result = JSONObject().apply {
                                                    put("roomId", mRoomId)
                                                    put("code", 0)
                                                }
                                                mBridgeContext?.respondWithResult(H5Event, result)
                                            }
                                            AppMethodBeat.o(11206)
                                        }

                                        override fun onError(code: Int, msg: String?) {
                                            AppMethodBeat.i(11207)
                                            event?.also { H5Event ->
                                                val result = JSONObject().apply {
                                                    put("roomId", mRoomId)
                                                    put("code", code)
                                                    put("reason", msg ?: "enablePlayStream failed")
                                                }
                                                mBridgeContext?.respondWithResult(H5Event, result)
                                            }
                                            AppMethodBeat.o(11207)
                                        }
                                    })
                                }
                                2 -> {
                                    CylaRaManager.getInstance()?.unsubscribeStream(streamId, object : CylaRaManager.AudioCallback {
                                        override fun onSuccess() {
                                            AppMethodBeat.i(11209)
                                            event?.also { H5Event ->
                                                val result = JSONObject().apply {
                                                    put("roomId", mRoomId)
                                                    put("code", 0)
                                                }
                                                mBridgeContext?.respondWithResult(H5Event, result)
                                            }
                                            AppMethodBeat.o(11209)
                                        }

                                        override fun onError(code: Int, msg: String?) {
                                            AppMethodBeat.i(11210)
                                            event?.also { H5Event ->
                                                val result = JSONObject().apply {
                                                    put("roomId", mRoomId)
                                                    put("code", code)
                                                    put("reason", msg ?: "enablePlayStream failed")
                                                }
                                                mBridgeContext?.respondWithResult(H5Event, result)
                                            }
                                            AppMethodBeat.o(11210)
                                        }
                                    })
                                }
                            }
                        }
                        AppMethodBeat.o(11212)
                    }

                    override fun onError(throwable: Throwable?) {
                        AppMethodBeat.i(11215)
                        event?.also { H5Event ->
                            val result = JSONObject().apply {
                                put("roomId", mRoomId)
                                put("code", -1004)
                                put("reason", "enablePlayStream failed")
                            }
                            mBridgeContext?.respondWithResult(H5Event, result)
                        }
                        AppMethodBeat.o(11215)
                    }
                })
        AppMethodBeat.o(11285)
    }

    /**
     * 开始/暂停 拉取所有人音频
     */
    private fun listenAll(status: Int, event: H5Event?) {
        // Status 1 calls startSpeaking and status 2 calls stopSpeaking on the manager. Any other
        // value makes no call and sends no reply. The fallback reason in the error replies differs
        // between the two branches.
        AppMethodBeat.i(11286)
        when (status) {
            1 -> {
                CylaRaManager.getInstance()?.startSpeaking(object : CylaRaManager.AudioCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(11217)
                        event?.also { H5Event ->
                            val result = JSONObject().apply {
                                put("roomId", mRoomId)
                                put("code", 0)
                            }
                            mBridgeContext?.respondWithResult(H5Event, result)
                        }
                        AppMethodBeat.o(11217)
                    }

                    override fun onError(code: Int, msg: String?) {
                        AppMethodBeat.i(11218)
                        event?.also { H5Event ->
                            val result = JSONObject().apply {
                                put("roomId", mRoomId)
                                put("code", code)
                                put("reason", msg ?: "pullAllStream failed")
                            }
                            mBridgeContext?.respondWithResult(H5Event, result)
                        }
                        AppMethodBeat.o(11218)
                    }
                })
            }
            2 -> {
                CylaRaManager.getInstance()?.stopSpeaking(object : CylaRaManager.AudioCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(11221)
                        event?.also { H5Event ->
                            val result = JSONObject().apply {
                                put("roomId", mRoomId)
                                put("code", 0)
                            }
                            mBridgeContext?.respondWithResult(H5Event, result)
                        }
                        AppMethodBeat.o(11221)
                    }

                    override fun onError(code: Int, msg: String?) {
                        AppMethodBeat.i(11223)
                        event?.also { H5Event ->
                            val result = JSONObject().apply {
                                put("roomId", mRoomId)
                                put("code", code)
                                put("reason", msg ?: "enablePull failed")
                            }
                            mBridgeContext?.respondWithResult(H5Event, result)
                        }
                        AppMethodBeat.o(11223)
                    }
                })
            }
        }
        AppMethodBeat.o(11286)
    }

    /**
     * 静音/开启 扬声器
     */
    private fun switchSpeaker(status: Int, event: H5Event?) {
        // Status 1 passes true to setSpeakerMuted and any other value passes false. Both replies
        // echo the requested status.
        AppMethodBeat.i(11287)
        CylaRaManager.getInstance().setSpeakerMuted(status == 1, object : CylaRaManager.AudioCallback {
            override fun onError(code: Int, msg: String?) {
                AppMethodBeat.i(11261)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("status", status)
                        put("reason", msg ?: "enableSpeaker failed")
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11261)
            }

            override fun onSuccess() {
                AppMethodBeat.i(11260)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("status", status)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11260)
            }

        })
        AppMethodBeat.o(11287)
    }

    /**
     * 发送消息
     */
    private fun sendMessage(message: String, event: H5Event?) {
        // Hands the message text to the manager unchanged and answers code 0, or the manager's
        // code with its reason or a fallback reason.
        AppMethodBeat.i(11288)
        CylaRaManager.getInstance().sendMessage(message, object : CylaRaManager.AudioCallback {
            override fun onError(code: Int, msg: String?) {
                AppMethodBeat.i(11249)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("reason", msg ?: "sendMessage failed")
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11249)
            }

            override fun onSuccess() {
                AppMethodBeat.i(11248)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11248)
            }

        })
        AppMethodBeat.o(11288)
    }

    /**
     * Passes text and the possibly null attach to sendText as they are, and replies with code 0 or
     * the manager's code and reason.
     */
    private fun sendTextMessage(text: String, attach: String?, event: H5Event?) {
        AppMethodBeat.i(11289)
        CylaRaManager.getInstance().sendText(text, attach, object : CylaRaManager.AudioCallback {
            override fun onError(code: Int, msg: String?) {
                AppMethodBeat.i(11251)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("reason", msg ?: "sendTextMessage failed")
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11251)
            }

            override fun onSuccess() {
                AppMethodBeat.i(11250)
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", 0)
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
                AppMethodBeat.o(11250)
            }
        })
        AppMethodBeat.o(11289)
    }

    /**
     * 送礼物打赏
     */
    private fun reward(giftId: String, giftType: Int, amount: Int, toUid: List<String>, rewardAll: Boolean, doubleHitBehaviorKey: String, event: H5Event?) {
        // The result lambda receives a code and a response. Code 0 answers balance and
        // doubleHitBehaviorKey from the response, each an empty string when absent, without
        // roomId. Any other code answers roomId, the code and a fixed reason.
        AppMethodBeat.i(11290)
        CylaRaManager.getInstance().sendGift(giftId, giftType, amount, toUid, rewardAll, doubleHitBehaviorKey) { code, response ->
            AppMethodBeat.i(11245)
            AppMethodBeat.i(11246)
            if (code == 0) {
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("code", 0)
                        put("balance", response?.balance ?: "")
                        put("doubleHitBehaviorKey", response?.doubleHitBehaviorKey ?: "")
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
            } else {
                event?.also { H5Event ->
                    val result = JSONObject().apply {
                        put("roomId", mRoomId)
                        put("code", code)
                        put("reason", "reward failed")
                    }
                    mBridgeContext?.respondWithResult(H5Event, result)
                }
            }
            AppMethodBeat.o(11246)
            AppMethodBeat.o(11245)
        }
        AppMethodBeat.o(11290)
    }

    /**
     * 观察房间消息
     */
    private fun observerRoom() {
        // Replaces any existing manager listener with one that turns room callbacks into page
        // events. onRoomJoined text goes out as onYppCylaRaReceiveMessage, onRoomLeft text as
        // onYppCylaRaReceiveReward wrapped under data, and onError text as
        // onYppCylaRaReceiveSonic. Null texts are dropped, and onCodeChanged sends nothing.
        AppMethodBeat.i(11291)
        CylaRaManager.getInstance().listener = (object : CylaRaCallback {
            override fun onRoomJoined(message: String?) {
                AppMethodBeat.i(11241)
                if (message != null) {
                    sendEvent("onYppCylaRaReceiveMessage", message)
                }
                AppMethodBeat.o(11241)
            }

            override fun onCodeChanged(code: Int) {
            }

            override fun onRoomLeft(reward: String) {
                AppMethodBeat.i(11243)
                val result = JSONObject().apply {
                    // parseObject expects the reward text to be a JSON object; for example {"g":1}
                    // becomes {"data":{"g":1}}, which toScriptArgument then passes on as an object
                    // literal.
                    put("data", JSONObject.parseObject(reward))
                }
                sendEvent("onYppCylaRaReceiveReward", result.toJSONString())
                AppMethodBeat.o(11243)
            }

            override fun onError(sonic: String?) {
                AppMethodBeat.i(11244)
                if (sonic != null) {
                    sendEvent("onYppCylaRaReceiveSonic", sonic)
                }
                AppMethodBeat.o(11244)
            }
        })
        AppMethodBeat.o(11291)
    }

    /**
     * 触发js事件
     */
    private fun sendEvent(type: String, args: String) {
        // Does nothing when the bridge context or its inner context is null. The script is built
        // and evaluated inside the block given to context.post, not directly on the caller's
        // stack.
        AppMethodBeat.i(11292)
        mBridgeContext?.context?.also { context ->
            context.post {
                AppMethodBeat.i(11247)
                // type is placed inside single quotes without escaping, so it must stay one of the
                // fixed event names passed from observerRoom.
                val script = String.format(JS_EVENT_COMMAND, type, toScriptArgument(args))
                context.evaluateScript(script)
                AppMethodBeat.o(11247)
            }
        }
        AppMethodBeat.o(11292)
    }

    /**
     * 将事件数据转为 JSON 字面量, 非 JSON 内容以字符串形式传递
     */
    private fun toScriptArgument(args: String): String {
        // Text that fastjson parses, such as an object, array or number, is serialized again and
        // reaches the script as that value. If parsing throws or yields null, args itself is
        // serialized as a quoted JSON string.
        val value: Any? = try {
            JSON.parse(args)
        } catch (e: Exception) {
            null
        }
        // U+2028 and U+2029 are allowed raw inside JSON strings but end a line for older
        // JavaScript parsers, so they are escaped to keep the evaluated script one valid
        // statement.
        return JSON.toJSONString(value ?: args)
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029")
    }

    /**
     * The first %s is the event type inside single quotes, and the second is a JSON literal
     * produced by toScriptArgument, for example onEvent('onYppCylaRaReceiveMessage', {"a":1}).
     */
    internal val JS_EVENT_COMMAND = "javascript:_YPP_JS_BRIDGE_.onEvent('%s', %s);"

}
