/*
 * Listens for incoming NIM messages and applies team-session signals for the current audio room to
 * CylaRaManager. The message content, or the attachment string when the content is empty, is
 * parsed as JSON, and its type picks the branch. Stream events from other users mute or unmute a
 * remote stream, while room events aimed at this user either leave the room or call notifyStatus.
 * startObserving and stopObserving pass the same observer instance, so the removal matches the
 * earlier registration.
 */
package cylara.signal

import android.text.TextUtils
import app.cylara.UserSessionInfo
import audio.CylaRaManager
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.json.JSONObject

/**
音频直播信令监听，负责远端推流状态变更的同步
 */
class RoomSignalObserver {

    /**
     * These are compared with the top-level JSON type field; a missing field reads as 0 and
     * matches neither.
     */
    private val streamEventType: Int = 10001
    private val roomEventType: Int = 10002

    private val observer = object : Observer<List<IMMessage>> {

        override fun onEvent(messages: List<IMMessage>) {
            handleMessages(messages)
        }

        fun handleMessages(messages: List<IMMessage>) {
            for (message in messages) {
                if (message.sessionType == SessionTypeEnum.Team) {
                    var content: String? = message.content
                    if (TextUtils.isEmpty(content)) {
                        content = message.attachStr
                        if (TextUtils.isEmpty(content)) {
                            break
                        }
                    }
                    try {
                        val jsonObject = JSONObject(content)
                        val type = jsonObject.optInt("type")
                        if (type == streamEventType) {
                            val data = jsonObject.optJSONObject("data")
                            // optString returns an empty string for a missing roomId, which never
                            // equals a null current roomId, so signals are ignored when no room is
                            // set; a missing data object throws here and is caught below.
                            val roomId = data.optString("roomId")
                            if (TextUtils.equals(
                                    roomId,
                                    CylaRaManager.getInstance()?.roomId
                                )
                            ) {
                                // The inner type defaults to 0 when absent, so a stream signal
                                // without it is treated as mic off.
                                val streamId = data.optString("streamId")
                                val uid = data.optString("uid")
                                if (!TextUtils.equals(uid, UserSessionInfo.uid)) {
                                    //不是自己的推流信令才处理
                                    if (data.optInt("type") == 0) {
                                        //mic off
                                        CylaRaManager.getInstance()?.setRemoteStreamMuted(
                                            streamId, true
                                        )
                                    } else {
                                        //mic on
                                        CylaRaManager.getInstance()?.setStreamMuted(
                                            streamId, false
                                        )
                                    }
                                }
                            }
                        } else if (type == roomEventType) {
                            val data = jsonObject.optJSONObject("data")
                            val roomId = data.optString("roomId")
                            if (TextUtils.equals(
                                    roomId,
                                    CylaRaManager.getInstance()?.roomId
                                )
                            ) {
                                val uid = data.optString("uid")
                                if (TextUtils.equals(uid, UserSessionInfo.uid)) {
                                    //只处理自己的信令
                                    val type = data.optInt("type")
                                    // This type is data's inner field and shadows the outer one;
                                    // only 0 leaves the room, and because optInt returns 0 when
                                    // the field is absent, a room signal without it also leaves.
                                    if (type == 0) {
                                        CylaRaManager.getInstance()?.leaveRoom()
                                    } else {
                                        CylaRaManager.getInstance()?.notifyStatus()
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Malformed JSON or a missing data object ends up here; the error is
                        // printed and the loop moves on to the next message.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun startObserving() {
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, true)
    }

    fun stopObserving() {
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, false)
    }
}
