/*
 * Turns connection messages about streams and users into calls on the VideoChatPlugin, each one
 * posted through roomDriver.post. Mute messages silence or unsilence every listed stream, while
 * abort messages do so only when the current user's uid appears in the receive or abort list.
 * Start and stop messages addressed to the current user stop and later restart that user's own
 * push stream. Successful silences are reported to the MicObserver through onSeatStreamAdded, and
 * failures are only logged. For the Tencent supplier, streams are addressed by accId rather than
 * streamId.
 */
package app.sona.videochat

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.StreamInfo2
import com.velvatra.sona.plugin.observer.MicObserver
import app.plugin.PluginCallback
import app.share.subscriber.DisposableManager
import app.util3.SonaLog
import sona.videochat.VideoChatPlugin

/**
 * 流静音处理器
 */
internal class StreamMuteHandler(private val roomDriver: RoomDriver, private val pluginObserver: MicObserver, private val apiRegister: DisposableManager, private val plugin: VideoChatPlugin) {

    /**
     * It is written inside the posted blocks of onUserStartMessage and onUserStopMessage but read
     * outside any posted block, hence volatile.
     */
    @Volatile
    private var listening: Boolean = false

    init {
        AppMethodBeat.i(18446)
        AppMethodBeat.o(18446)
    }


    /**
     * 处理流静音消息
     *
     * @param message 消息内容
     */
    fun onStreamMuteMessage(message: ConnectionMessage) {
        AppMethodBeat.i(18439)
        // Null or empty content is ignored before any parsing.
        if (message.content.isNullOrEmpty()) {
            AppMethodBeat.o(18439)
            return
        }

        try {
            // 消息处理
            val messageContent = message.content
            // The content is expected to hold roomId, isMute and a streamList of objects with
            // streamId, accId and uid; a missing isMute reads as 0 through getIntValue, which
            // later means unmute.
            val json = JSONObject.parseObject(messageContent)
            val roomId = json.getString("roomId")
            val isMute = json.getIntValue("isMute")
            val streamList = json.getJSONArray("streamList")
            if (streamList == null) {
                AppMethodBeat.o(18439)
                return
            }
            val size = streamList.size
            var jsonObject: JSONObject
            var streamId: String
            var accId: String
            var uid: String
            // Each entry is muted on its own, but an exception while reading one entry ends the
            // loop through the catch below, so later entries are not processed.
            for (i in 0 until size) {
                jsonObject = streamList.getJSONObject(i)
                streamId = jsonObject.getString("streamId")
                accId = jsonObject.getString("accId")
                uid = jsonObject.getString("uid")
                muteStream(streamId, accId, uid, roomId, isMute)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(18439)
    }

    /**
     * Applies an abort notice to the current user only. If their uid is in receive, the listed
     * streams are unsilenced; otherwise, if it is in abort, they are silenced. A uid in both lists
     * counts as receive, and a uid in neither changes nothing. For example, receive ["7"] with
     * local uid "7" calls muteStreams with false.
     */
    fun onStreamAbortMessage(message: ConnectionMessage) {
        AppMethodBeat.i(18440)
        if (TextUtils.isEmpty(message.content)) {
            AppMethodBeat.o(18440)
            return
        }
        try {
            val messageContent = message.content
            val userData = roomDriver.acquire(UserData::class.java)
            // Without UserData or a non-empty uid there is nothing to compare against, so the
            // message is dropped.
            if (userData == null) {
                AppMethodBeat.o(18440)
                return
            }
            if (userData.uid.isNullOrEmpty()) {
                AppMethodBeat.o(18440)
                return
            }
            val json = JSONObject.parseObject(messageContent)
            val roomId = json.getString("roomId")
            val streamList = json.getJSONArray("streamList")
            val accIdList = json.getJSONArray("accIdList")
            // Only one list needs to be present; muteStreams picks one by supplier and
            // muteStreamList skips a null array, so a message whose chosen list is absent has no
            // effect.
            if (streamList == null && accIdList == null) {
                AppMethodBeat.o(18440)
                return
            }
            val uid = userData.uid
            val receiveList = json.getJSONArray("receive")
            var isReceiveUid = false
            if (receiveList != null && receiveList.size > 0) {
                for (i in 0 until receiveList.size) {
                    val userId = receiveList.getString(i)
                    if (TextUtils.equals(uid, userId)) {
                        isReceiveUid = true
                        break
                    }
                }
            }
            if (isReceiveUid) {
                muteStreams(streamList, accIdList, false)
                AppMethodBeat.o(18440)
                return
            }
            val streamAbortList = json.getJSONArray("abort")
            var isAbortUid = false
            if (streamAbortList != null && streamAbortList.size > 0) {
                for (i in 0 until streamAbortList.size) {
                    val userId = streamAbortList.getString(i)
                    if (TextUtils.equals(uid, userId)) {
                        isAbortUid = true
                        break
                    }
                }
            }
            if (isAbortUid) {
                muteStreams(streamList, accIdList, true)
                AppMethodBeat.o(18440)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(18440)
    }


    /**
     * Restarts the current user's push stream only while listening is true, which happens only
     * after onUserStartMessage has run its posted block; the flag is cleared again once pushing
     * restarts.
     */
    fun onUserStopMessage(message: ConnectionMessage) {
        AppMethodBeat.i(18441)
        if (TextUtils.isEmpty(message.content)) {
            AppMethodBeat.o(18441)
            return
        }
        if (!listening) {
            AppMethodBeat.o(18441)
            return
        }
        try {
            val messageContent = message.content
            val json = JSONObject.parseObject(messageContent)
            val uid = json.getString("uid")
            val userData = roomDriver.acquire(UserData::class.java)
            if (userData == null) {
                AppMethodBeat.o(18441)
                return
            }
            if (userData.uid == uid) {
                roomDriver.post {
                    AppMethodBeat.i(18429)
                    plugin.startPushStream(null)
                    listening = false
                    AppMethodBeat.o(18429)
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        AppMethodBeat.o(18441)
    }


    /**
     * Stops the current user's push stream when the message names them and sets listening, so a
     * later stop message restarts it; messages for other uids are ignored.
     */
    fun onUserStartMessage(message: ConnectionMessage) {
        AppMethodBeat.i(18442)
        if (TextUtils.isEmpty(message.content)) {
            AppMethodBeat.o(18442)
            return
        }
        try {
            val messageContent = message.content
            val json = JSONObject.parseObject(messageContent)
            val uid = json.getString("uid")
            val userData = roomDriver.acquire(UserData::class.java)
            // An empty uid is rejected here; a missing UserData makes the comparison below false,
            // so nothing is posted either.
            if (uid.isNullOrEmpty()) {
                AppMethodBeat.o(18442)
                return
            }
            if (uid == userData?.uid) {
                roomDriver.post {
                    AppMethodBeat.i(18430)
                    plugin.stopPushStream(null)
                    listening = true
                    AppMethodBeat.o(18430)
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        AppMethodBeat.o(18442)
    }


    /**
     * Silences the stream when isMute is 1 and unsilences it for any other value. On success it
     * reports the raw isMute with uid, roomId and the chosen id to the observer; errors are only
     * logged.
     */
    private fun muteStream(streamId: String, accId: String, uid: String, roomId: String, isMute: Int) {
        AppMethodBeat.i(18443)
        val config = roomDriver.acquire(GameInfoHolder::class.java)
        var uniqueStreamId: String
        // If GameInfoHolder or its videoController is absent, the ?. chain gives null, the test
        // fails and streamId is used, unlike muteStreams, which stops in that case.
        if (StreamSupplierEnum.TENCENT.getSupplierName() == config?.videoController?.getSupplier()) {
            // 腾讯用accId
            uniqueStreamId = accId
        } else {
            uniqueStreamId = streamId
        }
        // An empty chosen id is skipped, so a Tencent room with an empty accId is not muted even
        // if streamId is set.
        if (!TextUtils.isEmpty(uniqueStreamId)) {
            roomDriver.post {
                AppMethodBeat.i(18420)
                plugin.silent(uniqueStreamId, isMute == 1, object : PluginCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(18400)
                        // 回调
                        val streamInfo = StreamInfo2(uid, roomId, uniqueStreamId)
                        pluginObserver.onSeatStreamAdded(isMute, streamInfo)
                        AppMethodBeat.o(18400)
                    }

                    override fun onError(code: Int, reason: String) {
                        AppMethodBeat.i(18401)
                        SonaLog.log("静音失败 code:$code, reason:$reason")
                        AppMethodBeat.o(18401)
                    }
                })
                AppMethodBeat.o(18420)
            }
        }
        AppMethodBeat.o(18443)
    }

    /**
     * Unlike muteStream, this returns without action when there is no videoController, so the
     * supplier is always known before a list is chosen.
     */
    private fun muteStreams(streamList: JSONArray?, accIdList: JSONArray?, isMute: Boolean) {
        AppMethodBeat.i(18444)
        val config = roomDriver.acquire(GameInfoHolder::class.java)
        if (config?.videoController == null) {
            AppMethodBeat.o(18444)
            return
        }
        // Tencent rooms use accIdList and all others use streamList; the other array is ignored.
        if (StreamSupplierEnum.TENCENT.getSupplierName() == config.videoController?.getSupplier()) {
            // 腾讯用accId
            muteStreamList(accIdList, isMute)
        } else {
            muteStreamList(streamList, isMute)
        }
        AppMethodBeat.o(18444)
    }

    /**
     * Posts one silent call for each non-empty id in the array.
     */
    private fun muteStreamList(streamList: JSONArray?, isMute: Boolean) {
        AppMethodBeat.i(18445)
        if (null == streamList) {
            AppMethodBeat.o(18445)
            return
        }
        for (i in 0 until streamList.size) {
            val streamId = streamList.getString(i)
            if (!TextUtils.isEmpty(streamId)) {
                roomDriver.post {
                    AppMethodBeat.i(18427)
                    plugin.silent(streamId, isMute, object : PluginCallback {
                        override fun onSuccess() {
                            AppMethodBeat.i(18421)
                            // The array carries only ids, so uid and roomId are reported as empty
                            // strings, and the Boolean is turned back into 1 or 0 to match
                            // muteStream's reporting.
                            val streamInfo = StreamInfo2("", "", streamId)
                            pluginObserver.onSeatStreamAdded(if (isMute) 1 else 0, streamInfo)
                            AppMethodBeat.o(18421)
                        }

                        override fun onError(code: Int, reason: String) {
                            AppMethodBeat.i(18422)
                            SonaLog.log("静音失败 code:$code, reason:$reason")
                            AppMethodBeat.o(18422)
                        }
                    })
                    AppMethodBeat.o(18427)
                }
            }
        }
        AppMethodBeat.o(18445)
    }

}
