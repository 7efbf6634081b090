package app.whiteboard.tunnel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.platform.mercury.common.global.CommandEnum
import app.net.protocol.AccessMessage

object RtsPacketFactory {
    /**
     * Every builder sets the same version 245 and flag 4 with an empty decorate list; change them
     * together if the protocol moves.
     */
    fun buildCreatePacket(name: String, uid: String, ext: String): AccessMessage {
        return AccessMessage().apply {
            version = 245
            command = CommandEnum.CLIENT_WHITEBOARD_CREATE.command
            flag = 4
            decorate = arrayListOf()
            // Fields use one-letter JSON keys: n is the name, u the uid, e the ext string.
            payload = JSON.toJSONString(JSONObject().apply {
                put("n", name)
                put("u", uid)
                put("e", ext)
            }).toByteArray()
        }
    }
    
    /**
     * A join carries the same n and u keys as a create but no ext.
     */
    fun buildJoinPacket(name: String, uid: String): AccessMessage {
        return AccessMessage().apply {
            version = 245
            command = CommandEnum.CLIENT_WHITEBOARD_JOIN.command
            flag = 4
            decorate = arrayListOf()
            payload = JSON.toJSONString(JSONObject().apply {
                put("n", name)
                put("u", uid)
            }).toByteArray()
        }
    }
    
    /**
     * The caller's bytes become the payload as given, with no JSON wrapping, unlike the other
     * packets.
     */
    fun buildSendPacket(byteArray: ByteArray): AccessMessage {
        return AccessMessage().apply {
            version = 245
            command = CommandEnum.CLIENT_WHITEBOARD_SEND.command
            flag = 4
            decorate = arrayListOf()
            payload = byteArray
        }
    }
    
    /**
     * Leave and dismiss both send only the conference name under key n.
     */
    fun buildLeavePacket(name: String): AccessMessage {
        return AccessMessage().apply {
            version = 245
            command = CommandEnum.CLIENT_WHITEBOARD_LEAVE.command
            flag = 4
            decorate = arrayListOf()
            payload = JSON.toJSONString(JSONObject().apply {
                put("n", name)
            }).toByteArray()
        }
    }
    
    fun buildDismissPacket(name: String): AccessMessage {
        return AccessMessage().apply {
            version = 245
            command = CommandEnum.CLIENT_WHITEBOARD_DISMISS.command
            flag = 4
            decorate = arrayListOf()
            payload = JSON.toJSONString(JSONObject().apply {
                put("n", name)
            }).toByteArray()
        }
    }
}
