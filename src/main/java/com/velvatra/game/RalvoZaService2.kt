/*
 * Bridges calls from the game side, received through a binder-style stub, to the CylaRaPlugin2
 * audio-room singleton. Each call that takes a CocosEvent reports its result back by building a
 * small JSON object (roomId, code, and sometimes status or reason) and passing it with that event
 * to the registered callback. The callback field is the only shared state. registerCallback must
 * run before any result can be delivered, and while it is unset every result is dropped without
 * notice. A successful join installs a listener that forwards room messages through
 * dispatchMessage, and sendEvent clears that listener again.
 */
package com.velvatra.game

import android.os.DeadObjectException
import android.text.TextUtils
import android.util.Log
import cylara.CylaRaCallback
import app.ralvoza.RalvoZaContext
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.sona.plugin.CylaRaPlugin2
import app.gamereport.GameStatReporter
import app.toast.ToastUtils

class RalvoZaService2 : IRalvoZaService.RalvoZaContextStub() {

    /**
     * Single receiver for all results and messages. It stays null until registerCallback runs, and
     * each new registration replaces the previous one rather than adding to it.
     */
    private var callback: CocosCallback? = null

    /**
     * The game gets its answer only through dispatchEvent inside the plugin callback, never
     * through a return value. On success it gets {roomId, code 0}. On failure it gets roomId, the
     * plugin code and a reason, with a fixed fallback text when the plugin passes a null reason.
     */
    override fun sendEventWithData(roomId: String, message: String, cocosEvent: CocosEvent) {
        AppMethodBeat.i(16032)
        CylaRaPlugin2.getInstance().sendChatMessage(message, object: CylaRaPlugin2.AudioCallback{
            override fun onError(code: Int, reason: String?) {
                AppMethodBeat.i(16022)
                Log.i("RalvoZaService", "sendmessage  fail: $reason")
                val json = JSONObject().apply {
                    put("roomId", roomId)
                    put("code", code)
                    put("reason", reason ?: "sendMessage failed")
                }
                dispatchEvent(cocosEvent, json)
                AppMethodBeat.o(16022)
            }

            override fun onSuccess() {
                AppMethodBeat.i(16023)
                Log.i("RalvoZaService", "sendmessage success")
                val json = JSONObject().apply {
                    put("roomId", roomId)
                    put("code", 0)
                }
                dispatchEvent(cocosEvent, json)
                AppMethodBeat.o(16023)
            }
        })
        AppMethodBeat.o(16032)
    }

    /**
     * Releases the room. The event is optional: with a null event the release still runs, but
     * neither outcome is reported to the game.
     */
    override fun sendEvent(roomId: String, event: CocosEvent?) {
        AppMethodBeat.i(16033)
        CylaRaPlugin2.getInstance().releaseRoom(object : CylaRaPlugin2.AudioCallback {
            override fun onError(code: Int, reason: String?) {
                AppMethodBeat.i(16003)
                if (event != null) {
                    Log.i("RalvoZaService", "leaveCylaRa  fail: $reason")
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", code)
                        put("reason", reason ?: "leaveCylaRa failed")
                    }
                    dispatchEvent(event, json)
                }
                AppMethodBeat.o(16003)
            }

            override fun onSuccess() {
                AppMethodBeat.i(16004)
                if (event != null) {
                    Log.i("RalvoZaService", "leaveCylaRa success")
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", 0)
                    }
                    dispatchEvent(event, json)
                }
                AppMethodBeat.o(16004)
            }
        })
        // The listener is cleared as soon as releaseRoom returns, whatever outcome the callback
        // receives, so no further room messages are forwarded after this call.
        CylaRaPlugin2.getInstance().listener = null
        AppMethodBeat.o(16033)
    }

    /**
     * The three flags are passed to joinRoom unchanged. Only a successful join installs the
     * message listener.
     */
    override fun sendEventWithFlags(roomId: String, product: String, cocosEvent: CocosEvent, autoCapture: Boolean, fastPlay: Boolean, usePush: Boolean) {
        AppMethodBeat.i(16034)
        CylaRaPlugin2.getInstance().joinRoom(roomId, product, object : CylaRaPlugin2.RoomCallback {
            override fun onError(code: Int, reason: String?) {
                AppMethodBeat.i(15999)
                Log.i("RalvoZaService", "enterRoom  fail: $reason")
                val json = JSONObject().apply {
                    put("roomId", roomId)
                    put("code", code)
                    put("reason", reason ?: "enterRoom failed")
                }
                dispatchEvent(cocosEvent, json)
                AppMethodBeat.o(15999)
            }

            // This roomId is the one passed by the plugin and shadows the parameter, so the
            // success payload may carry a different or null id. The error payload uses the
            // caller's roomId.
            override fun onSuccess(roomId: String?) {
                AppMethodBeat.i(16000)
                Log.i("RalvoZaService", "enter room success")
                // The listener is installed before the game is told the join succeeded, so it is
                // already in place when the game reacts to that success.
                startReceivingEvents()
                val json = JSONObject().apply {
                    put("roomId", roomId)
                    put("code", 0)
                }
                dispatchEvent(cocosEvent, json)
                AppMethodBeat.o(16000)
            }
        }, autoCapture, fastPlay, usePush)
        AppMethodBeat.o(16034)
    }

    /**
     * Status 1 starts audio capture and status 2 resumes it. Any other value calls nothing and
     * dispatches nothing, so the caller never gets a reply. Both branches echo status in every
     * payload.
     */
    override fun sendEventById(status: Int, roomId: String, cocosEvent: CocosEvent) {
        AppMethodBeat.i(16035)
        if (status == 1) {
            CylaRaPlugin2.getInstance().startAudioCapture(object : CylaRaPlugin2.AudioCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(16024)
                    Log.i("RalvoZaService", "speak success")
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", 0)
                        put("status", status)
                    }
                    dispatchEvent(cocosEvent, json)
                    AppMethodBeat.o(16024)
                }

                override fun onError(code: Int, reason: String?) {
                    AppMethodBeat.i(16025)
                    Log.i("RalvoZaService", "speak  fail ${reason}")
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", code)
                        put("status", status)
                        put("reason", reason ?: "enableStream failed")
                    }
                    dispatchEvent(cocosEvent, json)
                    AppMethodBeat.o(16025)
                }
            })
        } else if (status == 2) {
            CylaRaPlugin2.getInstance().resumeAudioCapture(object : CylaRaPlugin2.AudioCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(16026)
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", 0)
                        put("status", status)
                    }
                    dispatchEvent(cocosEvent, json)
                    AppMethodBeat.o(16026)
                }

                override fun onError(code: Int, reason: String?) {
                    AppMethodBeat.i(16027)
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", code)
                        put("status", status)
                        put("reason", reason ?: "enableStream failed")
                    }
                    dispatchEvent(cocosEvent, json)
                    AppMethodBeat.o(16027)
                }
            })
        }
        AppMethodBeat.o(16035)
    }

    /**
     * Status 1 stops capture and status 2 pauses it. As in sendEventById, any other status is
     * silently ignored and no event is dispatched.
     */
    override fun postEvent(status: Int, roomId: String, cocosEvent: CocosEvent) {
        AppMethodBeat.i(16036)
        if (status == 1) {
            CylaRaPlugin2.getInstance().stopAudioCapture(object : CylaRaPlugin2.AudioCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(16005)
                    Log.i("RalvoZaService", "listen success")
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", 0)
                        put("status", status)
                    }
                    dispatchEvent(cocosEvent, json)
                    AppMethodBeat.o(16005)
                }

                override fun onError(code: Int, reason: String?) {
                    AppMethodBeat.i(16006)
                    Log.i("RalvoZaService", "listen  fail ${reason}")
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", code)
                        put("status", status)
                        put("reason", reason ?: "pullAllStream failed")
                    }
                    dispatchEvent(cocosEvent, json)
                    AppMethodBeat.o(16006)
                }
            })
        } else if (status == 2) {
            CylaRaPlugin2.getInstance().pauseCapture(object : CylaRaPlugin2.AudioCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(16007)
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", 0)
                        put("status", status)
                    }
                    dispatchEvent(cocosEvent, json)
                    AppMethodBeat.o(16007)
                }

                override fun onError(code: Int, reason: String?) {
                    AppMethodBeat.i(16008)
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", code)
                        put("status", status)
                        put("reason", reason ?: "enablePull failed")
                    }
                    dispatchEvent(cocosEvent, json)
                    AppMethodBeat.o(16008)
                }
            })
        }
        AppMethodBeat.o(16036)
    }

    /**
     * Mutes the microphone only when status is 1; any other value, such as 0 or 2, unmutes it.
     * Unlike cancelEvent, payloads carry no status, failures are not sent to GameStatReporter, and
     * a null event still performs the mute without reporting.
     */
    override fun replyEvent(status: Int, roomId: String?, event: CocosEvent?) {
        AppMethodBeat.i(16037)
        val plugin = CylaRaPlugin2.getInstance()
        if (plugin != null) {
            plugin.setMicMuted(status == 1, object : CylaRaPlugin2.AudioCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(16010)
                    if (event != null) {
                        val json = JSONObject().apply {
                            put("roomId", roomId)
                            put("code", 0)
                        }
                        dispatchEvent(event, json)
                    }
                    AppMethodBeat.o(16010)
                }

                override fun onError(code: Int, reason: String?) {
                    AppMethodBeat.i(16012)
                    if (event != null) {
                        val json = JSONObject().apply {
                            put("roomId", roomId)
                            put("code", code)
                            put("reason", reason ?: "enableMute failed")
                        }
                        dispatchEvent(event, json)
                    }
                    AppMethodBeat.o(16012)
                }
            })
        }
        AppMethodBeat.o(16037)
    }

    /**
     * Shows the text as an icon toast; no event is dispatched.
     */
    override fun sendMessage(message: String?) {
        AppMethodBeat.i(16038)
        ToastUtils.showIconToast(message)
        AppMethodBeat.o(16038)
    }

    /**
     * Stores the callback for dispatchEvent and dispatchMessage and also hands the same object to
     * RalvoZaContext.
     */
    override fun registerCallback(callback: CocosCallback) {
        AppMethodBeat.i(16039)
        this.callback = callback
        RalvoZaContext.getInstance().setGameConfig(this.callback)
        AppMethodBeat.o(16039)
    }

    /**
     * Calls leaveRoom rather than releaseRoom. Unlike sendEvent, it leaves the message listener
     * installed.
     */
    override fun postEventByName(roomId: String?, event: CocosEvent?) {
        AppMethodBeat.i(16040)
        CylaRaPlugin2.getInstance().leaveRoom(object : CylaRaPlugin2.AudioCallback {
            override fun onSuccess() {
                AppMethodBeat.i(16001)
                if (event != null) {
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", 0)
                    }
                    dispatchEvent(event, json)
                }
                AppMethodBeat.o(16001)
            }

            override fun onError(code: Int, reason: String?) {
                AppMethodBeat.i(16002)
                if (event != null) {
                    val json = JSONObject().apply {
                        put("roomId", roomId)
                        put("code", code)
                        put("reason", reason ?: "leaveRoom failed")
                    }
                    dispatchEvent(event, json)
                }
                AppMethodBeat.o(16002)
            }
        })
        AppMethodBeat.o(16040)
    }

    /**
     * Forwards the level unchanged. A null plugin makes this a no-op, and no result is reported
     * either way.
     */
    override fun notifyStatus(level: Int) {
        AppMethodBeat.i(16041)
        CylaRaPlugin2.getInstance()?.setCaptureVolumeLevel(level)
        AppMethodBeat.o(16041)
    }

    /**
     * Toggles sound-level reporting on the plugin. It is fire-and-forget, with no callback and no
     * event.
     */
    override fun setEnabled(enable: Boolean) {
        AppMethodBeat.i(16042)
        CylaRaPlugin2.getInstance()?.setSoundLevelEnabled(enable)
        AppMethodBeat.o(16042)
    }

    /**
     * Mutes playback only when status is 1. A failure is both dispatched to the game and reported
     * to GameStatReporter with the same fallback reason text.
     */
    override fun notifyEvent(status: Int, roomId: String, cocosEvent: CocosEvent) {
        AppMethodBeat.i(16043)
        CylaRaPlugin2.getInstance()?.setPlaybackMuted(status == 1, object : CylaRaPlugin2.AudioCallback {
            override fun onSuccess() {
                AppMethodBeat.i(16030)
                val json = JSONObject().apply {
                    put("roomId", roomId)
                    put("status", status)
                    put("code", 0)
                }
                dispatchEvent(cocosEvent, json)
                AppMethodBeat.o(16030)
            }

            override fun onError(code: Int, reason: String?) {
                AppMethodBeat.i(16031)
                val json = JSONObject().apply {
                    put("roomId", roomId)
                    put("code", code)
                    put("status", status)
                    put("reason", reason ?: "enableSpeaker failed")
                }
                dispatchEvent(cocosEvent, json)
                GameStatReporter.getInstance().report("YPPGAME_AUDIO", "speakerAction", "开关扬声器失败", "roomId:$roomId, code:$code, reason:${reason ?: "enableSpeaker failed"}")
                AppMethodBeat.o(16031)
            }
        })
        AppMethodBeat.o(16043)
    }

    /**
     * Uses the same setMicMuted as replyEvent, but requires an event, echoes status in both
     * payloads and reports failures to GameStatReporter.
     */
    override fun cancelEvent(status: Int, mRoomId: String, cocosEvent: CocosEvent) {
        AppMethodBeat.i(16044)
        CylaRaPlugin2.getInstance()?.setMicMuted(status == 1, object : CylaRaPlugin2.AudioCallback {
            override fun onSuccess() {
                AppMethodBeat.i(16028)
                val json = JSONObject().apply {
                    put("roomId", mRoomId)
                    put("status", status)
                    put("code", 0)
                }
                dispatchEvent(cocosEvent, json)
                AppMethodBeat.o(16028)
            }

            override fun onError(code: Int, reason: String?) {
                AppMethodBeat.i(16029)
                val json = JSONObject().apply {
                    put("roomId", mRoomId)
                    put("code", code)
                    put("status", status)
                    put("reason", reason ?: "enableMic failed")
                }
                dispatchEvent(cocosEvent, json)
                GameStatReporter.getInstance().report("YPPGAME_AUDIO", "micAction", "开关麦克风失败", "roomId:$mRoomId, code:$code, reason:${reason ?: "enableMic failed"}")
                AppMethodBeat.o(16029)
            }
        })
        AppMethodBeat.o(16044)
    }

    /**
     * A null or blank member id returns at once without touching the plugin or dispatching the
     * event. Otherwise it delegates to sendEventBatch with a one-element list.
     */
    override fun callWithIndex(remoteMemberId: String?, status: Int, roomId: String?, event: CocosEvent?) {
        AppMethodBeat.i(16045)
        if (remoteMemberId == null || remoteMemberId.isBlank()) {
            AppMethodBeat.o(16045)
            return
        }
        sendEventBatch(arrayListOf(remoteMemberId), status, roomId, event)
        AppMethodBeat.o(16045)
    }

    /**
     * For each member id, scans every current stream id and mutes (status 1) or unmutes each
     * stream whose parsed middle segment contains that id. Each matching stream gets its own
     * MuteCallback, so one member can trigger several dispatches of the same event, or none if
     * nothing matches. A null member list or null stream list does nothing at all.
     */
    override fun sendEventBatch(remoteMemberIds: List<String>?, status: Int, roomId: String?, event: CocosEvent?) {
        AppMethodBeat.i(16046)
        val cylaRaPlugin = CylaRaPlugin2.getInstance()
        // Stream ids are read once, before the loop. That same list reference is handed to every
        // MuteCallback created below.
        var streamIds = cylaRaPlugin?.getStreamIds()
        remoteMemberIds?.forEach {
            if (streamIds != null) {
                for (streamId in streamIds) {
                    // the member id is embedded in the stream id
                    val audioManagerPlugin = parseStreamId(streamId)
                    // Matching uses containment, not equality: member "12" matches segment "123".
                    // The == true comparison also rejects a null parse result.
                    if (audioManagerPlugin?.contains(it) == true) {
                        CylaRaPlugin2.getInstance()?.setStreamMuted(streamId, status == 1, MuteCallback(it, this, streamIds, status, event, roomId))
                    }
                }
            }
        }
        AppMethodBeat.o(16046)
    }

    /**
     * Forwards the gift arguments to sendGift unchanged. If the plugin instance is null, nothing
     * is sent and no event is dispatched.
     */
    override fun invokeWithParams(giftId: String, count: Int, comboTimes: Int, toUid: List<String>, picked: Boolean, doubleHitBehaviorKey: String, mRoomId: String, cocosEvent: CocosEvent) {
        AppMethodBeat.i(16047)
        val plugin = CylaRaPlugin2.getInstance()
        if (plugin != null) {
            plugin.sendGift(giftId, count, comboTimes, toUid, picked, doubleHitBehaviorKey, { code, response ->
                AppMethodBeat.i(16020)
                AppMethodBeat.i(16021)
                // Only code 0 counts as success. The success payload carries balance and
                // doubleHitBehaviorKey, each an empty string when the response or field is null,
                // and has no roomId. Any other code yields roomId, code and a fixed reason.
                if (code == 0) {
                    cocosEvent?.let {
                        val json = JSONObject().apply {
                            put("code", 0)
                            put("balance", response?.balance ?: "")
                            put("doubleHitBehaviorKey", response?.doubleHitBehaviorKey ?: "")
                        }
                        dispatchEvent(it, json)
                    }
                } else {
                    cocosEvent?.let {
                        val json = JSONObject().apply {
                            put("roomId", mRoomId)
                            put("code", code)
                            put("reason", "reward failed")
                        }
                        dispatchEvent(it, json)
                    }
                }
                AppMethodBeat.o(16021)
                AppMethodBeat.o(16020)
            })
        }
        AppMethodBeat.o(16047)
    }

    /**
     * All CocosEvent results funnel through here. It skips delivery when no callback is registered
     * or the callback's binder is not alive. A DeadObjectException, thrown when the other process
     * died mid-call, is caught and printed, so the plugin callback that called this does not
     * crash.
     */
    private fun dispatchEvent(event: CocosEvent, paramJson: JSONObject) {
        AppMethodBeat.i(16048)
        try {
            // The early return skips the closing trace call at the end of the method, so the
            // matching o call must be made here first.
            val cb = callback ?: run {
                AppMethodBeat.o(16048)
                return
            }
            val binder = cb.asBinder()
            // A null binder compares as not true, so it is treated the same as a dead one and the
            // event is dropped.
            if (binder?.isBinderAlive == true) {
                cb.onEvent(event, paramJson.toJSONString())
            }
        } catch (deadEx: DeadObjectException) {
            deadEx.printStackTrace()
        }
        AppMethodBeat.o(16048)
    }

    /**
     * Same delivery guards as dispatchEvent, but sends an action name with a raw string parameter.
     * startReceivingEvents uses it to forward room messages.
     */
    private fun dispatchMessage(action: String, param: String?) {
        AppMethodBeat.i(16049)
        try {
            val cb = callback ?: run {
                AppMethodBeat.o(16049)
                return
            }
            val binder = cb.asBinder()
            if (binder?.isBinderAlive == true) {
                cb.onMessage(action, param)
            }
        } catch (deadEx: DeadObjectException) {
            deadEx.printStackTrace()
        }
        AppMethodBeat.o(16049)
    }

    /**
     * Per-stream result handler created by sendEventBatch. Its onSuccess and onError use only the
     * event, roomId and the service reference; the service reference lets it reach the private
     * dispatchEvent. Failures are also sent to GameStatReporter, even when the event is null.
     */
    class MuteCallback(remoteMemberId: String, bridgeImpl: RalvoZaService2, streamIds: List<String>?, status: Int, event: CocosEvent?, roomId: String?) : CylaRaPlugin2.AudioCallback {
        private var remoteMemberId: String = remoteMemberId
        private var bridgeImpl: RalvoZaService2 = bridgeImpl
        private var streamIds: List<String>? = streamIds
        private var status: Int = status
        private var event: CocosEvent? = event
        private var roomId: String? = roomId
        override fun onSuccess() {
            AppMethodBeat.i(16015)
            event?.let {
                val json = JSONObject().apply {
                    put("roomId", roomId)
                    put("code", 0)
                }
                bridgeImpl.dispatchEvent(it, json)
            }
            AppMethodBeat.o(16015)
        }

        override fun onError(code: Int, reason: String?) {
            AppMethodBeat.i(16016)
            event?.let {
                val json = JSONObject().apply {
                    put("roomId", roomId)
                    put("code", code)
                    put("reason", reason ?: "enableMute failed")
                }
                bridgeImpl.dispatchEvent(it, json)
            }
            GameStatReporter.getInstance().report("YPPGAME_AUDIO", "muteAction", "静音失败", "roomId:$roomId, code:$code, reason:${reason ?: "enableMute failed"}")
            AppMethodBeat.o(16016)
        }

    }

    /**
     * Returns the text between the last and second-to-last underscore. For "room_123_abc", the
     * last underscore is at 8 and subStr is "room_123" with its last underscore at 4, so
     * substring(5, 8) gives "123". An empty id, or one with fewer than two underscores such as
     * "abc_def", is reported to GameStatReporter and yields null.
     */
    private fun parseStreamId(streamId: String): String? {
        AppMethodBeat.i(16050)
        if (TextUtils.isEmpty(streamId)) {
            GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamIsEmpty", "流ID为空", null)
        } else {
            val underscore = streamId.lastIndexOf('_')
            val result = if (underscore < 0) {
                GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamParseException", "流ID解析异常", "streamId:$streamId")
                null
            } else {
                val subStr = streamId.substring(0, underscore)
                val prevUnderscore = subStr.lastIndexOf('_')
                if (prevUnderscore < 0 || (prevUnderscore + 1) > underscore) {
                    GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamParseException", "流ID解析异常", "streamId:$streamId")
                    null
                } else {
                    streamId.substring(prevUnderscore + 1, underscore)
                }
            }
            // The non-empty branch returns here, so it needs its own closing trace call. The one
            // below runs only for the empty-id path.
            AppMethodBeat.o(16050)
            return result
        }
        AppMethodBeat.o(16050)
        return null
    }

    private fun startReceivingEvents() {
        AppMethodBeat.i(16051)
        // Replaces any listener already set on the plugin singleton. onCodeChanged is ignored, and
        // the other three callbacks are each forwarded to the game under a fixed action name.
        CylaRaPlugin2.getInstance().listener = object : CylaRaCallback {
            override fun onCodeChanged(code: Int) {
            }

            override fun onRoomJoined(s: String?) {
                AppMethodBeat.i(16017)
                Log.i("RalvoZaService", "onReceiveMessage-----$s")
                dispatchMessage("onYppCylaRaReceiveMessage", s)
                AppMethodBeat.o(16017)
            }

            override fun onRoomLeft(s: String) {
                AppMethodBeat.i(16018)
                Log.i("RalvoZaService", "onReceiveReward-----$s")
                val json = JSONObject()
                // The string is parsed as a JSON object and nested under "data", so the game
                // receives {"data":{...}}. The other two actions pass their string through
                // unchanged, possibly null.
                json.put("data", JSONObject.parseObject(s))
                dispatchMessage("onYppCylaRaReceiveReward", json.toJSONString())
                AppMethodBeat.o(16018)
            }

            override fun onError(s: String?) {
                AppMethodBeat.i(16019)
                dispatchMessage("onYppCylaRaReceiveSonic", s)
                AppMethodBeat.o(16019)
            }
        }
        AppMethodBeat.o(16051)
    }

}
