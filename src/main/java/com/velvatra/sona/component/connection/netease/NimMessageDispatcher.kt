/*
 * Filters batches of NetEase IM messages through a bridge and turns each accepted one into a typed
 * string callback. dispatch unpacks the raw batch and passes the accepted items to
 * dispatchMessage, which chooses the callback type by message class and NIM message type. For
 * chat-room messages, info-update notifications become COMMAND callbacks carrying their extension
 * as JSON, and custom messages become CUSTOM callbacks carrying their attachment JSON. For plain
 * IM messages, custom ones become CUSTOM callbacks carrying their text. Every other combination is
 * dropped without a callback. The session, callback and thread go unchanged to the
 * MessageDispatcher base.
 */
package com.velvatra.sona.component.connection.netease

import android.os.HandlerThread
import android.text.TextUtils
import kotlin.jvm.functions.Function2
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.sona.component.connection.MessageBridge
import com.velvatra.sona.component.connection.MessageCallback
import com.velvatra.sona.component.connection.MessageDispatcher
import app.util3.SonaLog

class NimMessageDispatcher(
    session: String?,
    messageBridge: MessageBridge<in IMMessage>,
    messageCallback: MessageCallback,
    thread: HandlerThread?
) : MessageDispatcher(session, messageCallback, thread) {
    private val messageBridge: MessageBridge<IMMessage>
    override fun dispatch(msg: Any, callback: Function2<in TYPE, in String, Unit>) {
        AppMethodBeat.i(14056)
        // Input that is not a List is ignored and produces no callback.
        if (msg is List<*>) {
            for (item in msg as List<IMMessage>) {
                // Only items the bridge accepts are forwarded, in list order.
                if (messageBridge.acceptMessage(item)) {
                    dispatchMessage(item, callback)
                }
            }
        }
        AppMethodBeat.o(14056)
    }

    fun dispatchMessage(message: IMMessage, callback: Function2<in TYPE, in String, Unit>) {
        AppMethodBeat.i(14060)
        // Chat-room messages carry their payload in the attachment, while plain IM messages carry
        // it in content or attachStr.
        if (message is ChatRoomMessage) {
            when ((message as ChatRoomMessage).getMsgType()) {
                MsgTypeEnum.notification -> {
                    // Notifications whose attachment is not a chat-room notification attachment
                    // are skipped.
                    if ((message as ChatRoomMessage).getAttachment() is ChatRoomNotificationAttachment) {
                        val attachment = (message as ChatRoomMessage).getAttachment() as ChatRoomNotificationAttachment
                        // Only ChatRoomInfoUpdated notifications are forwarded; other notification
                        // types fall to the empty branch.
                        when (attachment.type) {
                            NotificationType.ChatRoomInfoUpdated -> {
                                SonaLog.log("nim message[cmd]: $attachment")
                                val extension = attachment.extension
                                if (extension != null) {
                                    // Wraps the extension map in a fastjson JSONObject so it can
                                    // be re-serialized as a JSON string for the callback.
                                    val jsonString = JSONObject(extension).toJSONString()
                                    callback.invoke(TYPE.COMMAND, jsonString)
                                }
                            }
                            else -> {}
                        }
                    }
                }
                MsgTypeEnum.custom -> {
                    val msg: MsgAttachment? = (message as ChatRoomMessage).getAttachment()
                    if (msg != null) {
                        val jsonString = msg.toJson(false)
                        SonaLog.log("nim message[custom]: $jsonString")
                        // isEmpty is true for both null and "", so only non-empty attachment JSON
                        // reaches the callback.
                        if (false == TextUtils.isEmpty(jsonString)) {
                            callback.invoke(TYPE.CUSTOM, jsonString)
                        }
                    }
                }
                else -> {}
            }
        } else {
            when (message.getMsgType()) {
                MsgTypeEnum.custom -> {
                    // Plain IM messages: content first, attach string as fallback
                    val json = message.content
                    // The fallback applies only when content is null: content of "" is logged,
                    // sends no callback, and attachStr is never read.
                    if (json != null) {
                        SonaLog.log("nim message: $json")
                        if (json.length > 0) {
                            callback.invoke(TYPE.CUSTOM, json)
                        }
                    } else {
                        val what = message.attachStr
                        if (what != null) {
                            SonaLog.log("nim message: $what")
                            if (what.length > 0) {
                                callback.invoke(TYPE.CUSTOM, what)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
        AppMethodBeat.o(14060)
    }

    init {
        this.messageBridge = messageBridge as MessageBridge<IMMessage>
    }
}
