/*
 * Builds the AccessMessage packets a client sends to join, leave or post to a chat room. Every
 * builder sets the same magic and version and differs only in its command and in where the room id
 * travels. Join and leave put the room id in a JSON payload and leave the extend headers empty.
 * The two send builders put the room id in a CHATROOM extend header and keep the caller's bytes as
 * the payload.
 */
package app.chatroom2

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import app.net.buffer.MessageTrimmer
import app.net.protocol.AccessMessage
import app.net.protocol.ExtendHeader

/**
 * 数据包构建
 */
object ChatroomPacketFactory {

    /**
     * The four string arguments become the JSON payload keys roomid, uid, appid and ext, for
     * example {"roomid":"r1","uid":"u9",...}, and are encoded as UTF-8 by toByteArray().
     */
    fun buildJoinPacket(roomId: String, uid: String, appId: String, ext: String): AccessMessage {
        return AccessMessage().apply {
            magic = 245
            command = CommandEnum.CLIENT_CHATROOM_JOIN.command
            version = 4
            extendHeaders = ArrayList()
            payload = JSON.toJSONString(JSONObject().apply {
                put("roomid", roomId)
                put("uid", uid)
                put("appid", appId)
                put("ext", ext)
            }).toByteArray()
        }
    }

    fun buildLeavePacket(roomId: String): AccessMessage {
        return AccessMessage().apply {
            magic = 245
            command = CommandEnum.CLIENT_CHATROOM_LEAVE.command
            version = 4
            extendHeaders = ArrayList()
            payload = JSON.toJSONString(JSONObject().apply {
                put("roomid", roomId)
            }).toByteArray()
        }
    }

    fun buildSendPacket(roomId: String, data: ByteArray): AccessMessage {
        return AccessMessage().apply {
            magic = 245
            command = CommandEnum.CLIENT_CHATROOM_SEND.command
            version = 4
            extendHeaders = listOf(ExtendHeader(NextHeaderEnum.CHATROOM, JSON.toJSONString(JSONObject().apply {
                put("roomid", roomId)
            })))
            payload = data
        }.also {
            // Trimming happens only when TunnelManager already holds a client; before connect() or
            // after disconnect() the message is returned untouched.
            TunnelManager.client?.let { client -> MessageTrimmer.trimLargeMessage(it, client) }
        }
    }

    fun buildSendSignalPacket(roomId: String, data: ByteArray): AccessMessage {
        return AccessMessage().apply {
            magic = 245
            command = CommandEnum.CLIENT_CHATROOM_SEND_SIGNAL.command
            version = 4
            extendHeaders = listOf(ExtendHeader(NextHeaderEnum.CHATROOM, JSON.toJSONString(JSONObject().apply {
                put("roomid", roomId)
            })))
            payload = data
        }.also {
            // Uses the same conditional trimming as buildSendPacket.
            TunnelManager.client?.let { client -> MessageTrimmer.trimLargeMessage(it, client) }
        }
    }
}
