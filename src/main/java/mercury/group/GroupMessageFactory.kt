/*
 * Builds the outgoing AccessMessage for a group. It sets a fixed type, command and version, adds
 * one chatroom extension header whose value is the JSON {"groupid": groupId}, and uses the raw
 * bytes as the body.
 */
package mercury.group

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.core.TunnelManager
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import app.net.buffer.MessageTrimmer
import app.net.protocol.AccessMessage
import app.net.protocol.ExtendHeader

/**
 * Message factory for Mercury
 */
object GroupMessageFactory {

    fun buildGroupMessage(groupId: String, data: ByteArray): AccessMessage {
        val request = AccessMessage()
        request.type = 0xF5
        request.command = CommandEnum.CLIENT_IM_GROUP.command
        request.version = 0x04
        val json = JSONObject()
        json["groupid"] = groupId
        val extImheader = arrayOf(ExtendHeader(NextHeaderEnum.CHATROOM, JSON.toJSONString(json)))
        request.headers = extImheader.asList()
        request.body = data
        // Trimming runs only when a tunnel socket exists, so without one the message is returned
        // untouched.
        TunnelManager.socket?.let { MessageTrimmer.trimLargeMessage(request, it) }
        return request
    }

}
