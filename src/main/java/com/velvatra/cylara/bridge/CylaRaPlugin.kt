/*
 * Handles the H5 container's cylara_* actions and page_destory by driving CylaRaManager and
 * TorveBexRepository. Most replies are JSON objects with a roomId and a code of 0 on success, or a
 * negative code with a reason on failure. Entering a room destroys any previous manager and joins.
 * It then requests the record-audio permission before creating a push stream and calling
 * setStreamMuted(false) on other users' streams. The appId from the enter action is kept in mAppId
 * and reused by later stream calls, so those actions expect an enter first.
 */
package com.velvatra.cylara.bridge

import android.Manifest
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elralix.net.exception.ApiException
import com.elralix.net.lift.NetSubscriber
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.cylara.api.TorveBexRepository
import com.velvatra.cylara.api.StreamInfo

import io.reactivex.functions.Consumer

import app.cylara.AudioSessionChecker
import app.cylara.UserSessionInfo
import audio.CylaRaManager

/**
 * Bridges H5 page actions to CylaRaManager; every reply goes back through the last bridge
 * context and event received.
 */
class CylaRaPlugin : BasePlugin() {

    private val ACTION_ENTER = "cylara_enter"
    private val ACTION_ENABLE_SPEAK = "cylara_enableSpeak"
    private val ACTION_MUTE_USER = "cylara_muteParty"
    private val ACTION_EXIT = "cylara_exit"

    /**
     * Overwritten by each event that has an activity. Callbacks read it when they fire, so a reply
     * may go through a newer context than the one that started the request.
     */
    private var mBridgeContext: RenbeTorContext? = null
    private var mH5Event: H5Event? = null
    /**
     * Set only by the enter action (empty when absent) and sent as appId by createStream and
     * fetchStreamId; it stays empty until an enter arrives.
     */
    private var mAppId: String = ""

    /**
     * Registers the seven action strings this plugin handles; handleEvent ignores any other
     * action.
     */
    override fun onPrepare(subscriptions: EventSubscriptions?) {
        AppMethodBeat.i(11184)
        subscriptions?.add(ACTION_ENTER)
        subscriptions?.add(ACTION_ENABLE_SPEAK)
        subscriptions?.add(ACTION_MUTE_USER)
        subscriptions?.add(ACTION_EXIT)
        subscriptions?.add("cylara_checkSound")
        subscriptions?.add("cylara_closeSound")
        subscriptions?.add("page_destory")
        AppMethodBeat.o(11184)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        AppMethodBeat.i(11186)
        // Without an activity the event is dropped before the context is stored, so mBridgeContext
        // keeps its previous value.
        if (bridgeContext?.activity == null) {
            AppMethodBeat.o(11186)
            return
        }
        mBridgeContext = bridgeContext
        mH5Event = event
        if (event == null) {
            AppMethodBeat.o(11186)
            return
        }
        val action = event.action
        if (action == ACTION_ENTER) {
            // A missing roomId ends the enter action with no reply to the page.
            val roomId = event.params?.getString("roomId")
            if (roomId == null) {
                AppMethodBeat.o(11186)
                return
            }
            val status = event.params?.getString("status") ?: ""
            // Only the exact string "1" gives true; any other value, including a missing one,
            // gives false.
            val pushStream = TextUtils.equals(status, "1")
            mAppId = event.params?.getString("appId") ?: ""
            enterCylaRa(roomId, pushStream, event)
        } else if (action == ACTION_ENABLE_SPEAK) {
            // status defaults to 1 only when params is null; a params object without a status key
            // gives 0 from getIntValue.
            val status = if (event.params != null) {
                event.params.getIntValue("status")
            } else {
                1
            }
            val cylaRaManager = CylaRaManager.getInstance()
            // Status 2 passes true to setMicMuted, and every other value passes false.
            cylaRaManager?.setMicMuted(status == 2)
            // Only status 1 with a manager whose isMuted2() is false takes the permission and
            // stream-creation path (type 1), which replies later. Every other case replies with
            // code 0 at once. Example: status 2 mutes the mic and replies immediately.
            val roomManager = if (status == 1) {
                CylaRaManager.getInstance()
            } else {
                null
            }
            if (roomManager != null && !roomManager.isMuted2()) {
                requestAudioPermission(true, false, event, 1)
            } else {
                val response = JSONObject()
                response["roomId"] = CylaRaManager.getInstance()?.roomId ?: ""
                response["code"] = 0
                mBridgeContext?.respondWithResult(event, response)
            }
        } else if (action == ACTION_MUTE_USER) {
            // openId defaults to empty. status defaults to 1 only when params is null and is 0
            // when just the key is missing. Status 1 passes true to setRemoteStreamMuted, and
            // anything else passes false.
            val openId = event.params?.getString("openId") ?: ""
            val status = event.params?.getIntValue("status") ?: 1
            // With no manager or no roomId, nothing is requested and the page gets no reply.
            CylaRaManager.getInstance()?.roomId?.let { roomId ->
                TorveBexRepository.fetchStreamId(
                    roomId,
                    openId,
                    mAppId
                )
                    .subscribe(object : NetSubscriber<String>() {

                        override fun onSuccess(uid: String?) {
                            AppMethodBeat.i(11179)
                            super.onSuccess(uid)
                            // A null uid skips the mute call but still answers with code 0.
                            if (uid != null) {
                                val cylaRaManager = CylaRaManager.getInstance()
                                cylaRaManager?.setRemoteStreamMuted(uid, status == 1)
                            }
                            val response = JSONObject()
                            response["roomId"] = CylaRaManager.getInstance()?.roomId ?: ""
                            response["openId"] = openId
                            response["code"] = 0
                            mBridgeContext?.respondWithResult(event, response)
                            AppMethodBeat.o(11179)
                        }

                        // 8014 按成功处理
                        override fun onError(throwable: Throwable?) {
                            AppMethodBeat.i(11181)
                            // Any other failure, including errors that are not ApiException,
                            // answers -10004 with the reason "muteParty failed".
                            if (throwable is ApiException && throwable.code == "8014") {
                                val response = JSONObject()
                                response["roomId"] = CylaRaManager.getInstance()?.roomId ?: ""
                                response["openId"] = openId
                                response["code"] = 0
                                mBridgeContext?.respondWithResult(event, response)
                            } else {
                                val response = JSONObject()
                                response["roomId"] = CylaRaManager.getInstance()?.roomId ?: ""
                                response["openId"] = openId
                                response["code"] = -10004
                                response["reason"] = "muteParty failed"
                                mBridgeContext?.respondWithResult(event, response)
                            }
                            AppMethodBeat.o(11181)
                        }
                    })
            }
        } else if (action == "cylara_checkSound") {
            val match = AudioSessionChecker.matchesSessionType(
                "chatroom",
                "cylaraV2"
            )
            // 1 when the current audio session matches the chatroom/cylaraV2 type, otherwise 0.
            val value = if (match) {
                1
            } else {
                0
            }
            val response = JSONObject()
            response["status"] = value
            mBridgeContext?.respondWithResult(event, response)
        } else if (action == "cylara_closeSound") {
            // Stops a matching chatroom/cylaraV2 session and sends no reply.
            AudioSessionChecker.stopMatchingSession(
                "chatroom",
                "cylaraV2"
            )
        } else if (action == ACTION_EXIT || action == "page_destory") {
            // Both exit and page_destory destroy the manager and reply with code 0. The roomId is
            // read after destroy(), from whatever getInstance() returns at that point.
            CylaRaManager.getInstance()?.destroy()
            val response = JSONObject()
            response["roomId"] = CylaRaManager.getInstance()?.roomId ?: ""
            response["code"] = 0
            mBridgeContext?.respondWithResult(event, response)
        }
        AppMethodBeat.o(11186)
    }

    /**
     * 进入语音房
     */
    private fun enterCylaRa(roomId: String, pushStream: Boolean, event: H5Event) {
        AppMethodBeat.i(11187)
        // Any existing manager is destroyed before create() builds the one for this room.
        CylaRaManager.getInstance()?.destroy()
        val cylaRaManager = CylaRaManager.create()
        cylaRaManager.roomId = roomId
        cylaRaManager.listener = (object : CylaRaManager.StatusListener {
            override fun onStatus(status: Int) {
                AppMethodBeat.i(11164)
                // Status 1000 starts permission and stream creation with no event (type 2), so the
                // outcome is never reported to the page.
                if (status == 1000) {
                    requestAudioPermission(true, false, null, 2)
                }
                AppMethodBeat.o(11164)
            }
        })
        cylaRaManager.joinRoom(roomId, object : CylaRaManager.RoomCallback {
            // This callback always answers -10001 "enter failed", whatever resultCode and reason
            // it receives; a successful join continues through the Boolean subscriber below.
            override fun onResult(resultCode: Int, reason: String) {
                AppMethodBeat.i(11165)
                val response = JSONObject()
                response["roomId"] = roomId
                response["code"] = -10001
                response["reason"] = "enter failed"
                mBridgeContext?.respondWithResult(event, response)
                AppMethodBeat.o(11165)
            }
        }).subscribe(object :
            Consumer<Boolean> {
            override fun accept(joined: Boolean) {
                AppMethodBeat.i(11166)
                onJoined(joined)
                AppMethodBeat.o(11166)
            }

            fun onJoined(joined: Boolean) {
                AppMethodBeat.i(11167)
                // A false value does nothing. On true, permission is requested with first =
                // pushStream and second = true, so the stream list is always fetched but a stream
                // is created only when pushStream is true. The enter's code 0 reply comes from
                // createStreamId, so it is sent only on that path.
                if (joined) {
                    requestAudioPermission(
                        pushStream,
                        true,
                        event,
                        0
                    )
                }
                AppMethodBeat.o(11167)
            }
        })
        AppMethodBeat.o(11187)
    }

    /**
     * 请求录音权限
     *
     * @param first  推流成功(主要是创建流 id) 成功回调
     * @param second 获取房间流信息
     */
    private fun requestAudioPermission(first: Boolean, second: Boolean, event: H5Event?, type: Int) {
        AppMethodBeat.i(11189)
        // Returns with no reply when the activity is gone, finishing or destroyed; the !! on the
        // next line relies on this check.
        if (mBridgeContext?.activity == null) {
            AppMethodBeat.o(11189)
            return
        }
        val activity = mBridgeContext!!.activity!!
        if (activity.isFinishing || activity.isDestroyed) {
            AppMethodBeat.o(11189)
            return
        }
        // RxPermissions emits true once RECORD_AUDIO is granted and false if the user denies it.
        RxPermissions(activity)
            .request(Manifest.permission.RECORD_AUDIO)
            .subscribe(object : Consumer<Boolean> {
                override fun accept(granted: Boolean) {
                    AppMethodBeat.i(11182)
                    onPermissionResult(granted)
                    AppMethodBeat.o(11182)
                }

                fun onPermissionResult(granted: Boolean) {
                    AppMethodBeat.i(11183)
                    // A denial does nothing more and sends no reply, so the enter or enableSpeak
                    // request that led here gets no answer.
                    if (granted) {
                        if (first) {
                            createStreamId(event, type)
                        }
                        if (second) {
                            getTorveBexList()
                        }
                    }
                    AppMethodBeat.o(11183)
                }
            })
        AppMethodBeat.o(11189)
    }

    /**
     * 获取推流 id
     * 权限通过之后再创建流
     *
     * @param status 调用来源：0 进房，1 开麦，2 房间状态回调
     */
    private fun createStreamId(event: H5Event?, status: Int) {
        AppMethodBeat.i(11190)
        // Without a manager or roomId nothing happens and no reply is sent.
        CylaRaManager.getInstance()?.roomId?.let {
            TorveBexRepository.createStream(it, mAppId).subscribe(object : NetSubscriber<String>() {
                override fun onSuccess(streamId: String?) {
                    AppMethodBeat.i(11161)
                    super.onSuccess(streamId)
                    val cylaRaManager = CylaRaManager.getInstance()
                    // The created stream id is passed to setStreamMuted with true; a code 0 reply
                    // follows only when an event was given.
                    cylaRaManager?.setStreamMuted(streamId, true)
                    if (event != null) {
                        val response = JSONObject()
                        response["roomId"] = CylaRaManager.getInstance()?.roomId ?: ""
                        response["code"] = 0
                        mBridgeContext?.respondWithResult(event, response)
                    }
                    AppMethodBeat.o(11161)
                }

                override fun onError(throwable: Throwable?) {
                    AppMethodBeat.i(11163)
                    // With a null event (the type 2 status path), failures are not reported. Type
                    // 0 maps to -10001 and type 1 to -10003.
                    if (event != null) {
                        val response = JSONObject()
                        response["roomId"] = CylaRaManager.getInstance()?.roomId ?: ""
                        if (status == 0) {
                            response["code"] = -10001
                            response["reason"] = "enter failed"
                        } else if (status == 1) {
                            response["code"] = -10003
                            response["reason"] = "enableSpeak failed"
                        }
                        mBridgeContext?.respondWithResult(event, response)
                    }
                    AppMethodBeat.o(11163)
                }
            })
        }
        AppMethodBeat.o(11190)
    }

    /**
     * 获取房间推流列表设置静音状态
     */
    private fun getTorveBexList() {
        AppMethodBeat.i(11192)
        // The result goes to StreamListSubscriber; with no manager or roomId nothing is fetched.
        CylaRaManager.getInstance()?.roomId?.let {
            TorveBexRepository.fetchStreamList(it)
                .subscribe(StreamListSubscriber())
        }
        AppMethodBeat.o(11192)
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the plugin and works only
     * through CylaRaManager and UserSessionInfo.
     */
    class StreamListSubscriber : NetSubscriber<List<StreamInfo>>() {

        override fun onSuccess(t: List<StreamInfo>?) {
            AppMethodBeat.i(11169)
            handleStreamList(t)
            AppMethodBeat.o(11169)
        }

        /**
         * Skips streams whose uid equals UserSessionInfo.uid and calls setStreamMuted(streamId,
         * false) on every other one. Example: with streams owned by uids A and B and a local uid
         * of A, only B's stream id is passed. A null or empty list does nothing.
         */
        protected fun handleStreamList(t: List<StreamInfo>?) {
            AppMethodBeat.i(11168)
            // The super.onSuccess call happens here, because onSuccess delegates straight to this
            // method.
            super.onSuccess(t)
            if (t.isNullOrEmpty()) {
                AppMethodBeat.o(11168)
                return
            }
            for (streamInfo in t) {
                if (UserSessionInfo.uid != streamInfo.uid) {
                    val cylaRaManager = CylaRaManager.getInstance()
                    cylaRaManager?.setStreamMuted(streamInfo.streamId, false)
                }
            }
            AppMethodBeat.o(11168)
        }
    }
}
