/*
 * Builds the AccessMessage packets for the whiteboard create, join, send, leave and dismiss
 * commands. All five builders fill the same header fields and differ only in command and payload.
 * Create, join, leave and dismiss encode a small JSON object with short keys, while send passes
 * the caller's bytes through as they are.
 */
package app.whiteboard.tunnel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.platform.mercury.common.global.CommandEnum
import app.net.protocol.AccessMessage

object RtsPacketFactory {
    /**
     * Every builder sets the same magic 245 and version 4 with no extend headers; change them
     * together if the protocol moves.
     */
    fun buildCreatePacket(name: String, uid: String, ext: String): AccessMessage {
        return AccessMessage().apply {
            magic = 245
            command = CommandEnum.CLIENT_WHITEBOARD_CREATE.command
            version = 4
            extendHeaders = arrayListOf()
            // Keys n, u and e carry name, uid and ext; the JSON text becomes UTF-8 bytes through
            // Kotlin's default toByteArray.
            payload = JSON.toJSONString(JSONObject().apply {
                put("n", name)
                put("u", uid)
                put("e", ext)
            }).toByteArray()
        }
    }
    
    fun buildJoinPacket(name: String, uid: String): AccessMessage {
        return AccessMessage().apply {
            magic = 245
            command = CommandEnum.CLIENT_WHITEBOARD_JOIN.command
            version = 4
            extendHeaders = arrayListOf()
            // Same as create but without the e key, so a join carries no ext.
            payload = JSON.toJSONString(JSONObject().apply {
                put("n", name)
                put("u", uid)
            }).toByteArray()
        }
    }
    
    fun buildSendPacket(byteArray: ByteArray): AccessMessage {
        return AccessMessage().apply {
            magic = 245
            command = CommandEnum.CLIENT_WHITEBOARD_SEND.command
            version = 4
            extendHeaders = arrayListOf()
            // Sent as given, with no JSON wrapping, so the receiver must know the format of these
            // bytes.
            payload = byteArray
        }
    }
    
    fun buildLeavePacket(name: String): AccessMessage {
        return AccessMessage().apply {
            magic = 245
            command = CommandEnum.CLIENT_WHITEBOARD_LEAVE.command
            version = 4
            extendHeaders = arrayListOf()
            // Leave and dismiss build identical payloads holding only the name; only the command
            // tells them apart.
            payload = JSON.toJSONString(JSONObject().apply {
                put("n", name)
            }).toByteArray()
        }
    }
    
    fun buildDismissPacket(name: String): AccessMessage {
        return AccessMessage().apply {
            magic = 245
            command = CommandEnum.CLIENT_WHITEBOARD_DISMISS.command
            version = 4
            extendHeaders = arrayListOf()
            payload = JSON.toJSONString(JSONObject().apply {
                put("n", name)
            }).toByteArray()
        }
    }
}
