/*
 * Builds the outgoing AccessMessage packets for handshake, heartbeat, ack, test, push, probe,
 * business and IM traffic. Each builder creates a new message inside apply, fills its fields, and
 * closes the trace call in also once the message is built. Most builders set magic 0xF5, a command
 * taken from CommandEnum and protocol version 4. They then attach extension headers keyed by
 * NextHeaderEnum types and set the payload bytes. The handshake and push builders take a fresh
 * negative ID from MessageIdGenerator for their MSG_ID header, while the test packets use a fixed
 * ID.
 */
package app.net.protocol

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.tunnel.model.AuthHeader
import com.velvatra.platform.mercury.common.global.CommandEnum.*
import com.velvatra.platform.mercury.common.global.NextHeaderEnum.*
import app.network.NetworkMonitor
import app.net.protocol.AccessMessage
import app.net.protocol.ExtendHeader

/**
 * 构造协议报文的工厂类
 */
@Suppress("NAME_SHADOWING")
object PacketFactory {

    /**
     * 构建握手请求
     *
     * @param tunnel Int 隧道类型
     * @return AccessMessage 握手请求
     */
    fun buildHandshake(tunnel: Int): AccessMessage {
        AppMethodBeat.i(1579)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_HAND_SHAKE.command
            protocolVersion = 4
            val headers = ArrayList<ExtendHeader>()
            // The header value is the ID as a decimal string, for example "-1".
            headers.add(ExtendHeader(MSG_ID.type.toByte(), MessageIdGenerator.next().toString()))
            extendHeaders = headers

            // The body starts from the config handshake parameters; the "t" and "b" keys set next
            // replace any same-named entries from the config.
            val body = JSONObject(Config.getHandshakeParams().toMap())
            body["t"] = tunnel
            // "b" is 1 when NetworkMonitor.enabled, otherwise 0.
            body["b"] = if (NetworkMonitor.enabled) 1 else 0
            // Kotlin's toByteArray encodes as UTF-8 by default.
            payload = JSON.toJSONString(body).toByteArray()
        }.also {
            AppMethodBeat.o(1579)
        }
    }

    /**
     * 构建心跳
     *
     * @return AccessMessage 返回心跳消息
     */
    fun buildHeartbeat(): AccessMessage {
        AppMethodBeat.i(1581)
        return AccessMessage().apply {
            // Only magic is set, to 0; command, version, headers and payload stay at
            // AccessMessage's defaults.
            magic = 0
        }.also {
            AppMethodBeat.o(1581)
        }
    }

    /**
     * 构建 ACK 消息
     *
     * @return AccessMessage
     */
    fun buildAck(messageIds: Array<String>): AccessMessage {
        AppMethodBeat.i(1584)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_ACK.command

            protocolVersion = 4

            // The IDs go into the ACK_MSG_ID header as a JSON array string, for example ["a","b"],
            // or "[]" when messageIds is empty. The payload stays empty.
            val ids = JSONArray()
            messageIds.forEach { ids.add(it) }
            val headers = ArrayList<ExtendHeader>()
            headers.add(ExtendHeader(ACK_MSG_ID.type.toByte(), JSON.toJSONString(ids)))
            extendHeaders = headers
            payload = ByteArray(0)
        }.also {
            AppMethodBeat.o(1584)
        }
    }

    /**
     * 构建测试数据包
     *
     * @return AccessMessage
     */
    fun buildTestPacket(): AccessMessage {
        AppMethodBeat.i(1585)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_TEST_CLONE.command

            protocolVersion = 4

            val headers = ArrayList<ExtendHeader>()
            // Uses the fixed ID "123456" rather than the generator, so repeated test packets share
            // the same ID.
            headers.add(ExtendHeader(MSG_ID.type.toByte(), "123456"))
            extendHeaders = headers
            payload = "hello server!".toByteArray()
        }.also {
            AppMethodBeat.o(1585)
        }
    }

    /**
     * 构建测试数据包
     *
     * @return AccessMessage
     */
    fun buildTestPacketWithAck(): AccessMessage {
        AppMethodBeat.i(1586)
        return AccessMessage().apply {
            magic = 0xF5
            // The command here is the literal 5, not a CommandEnum value.
            command = 5

            protocolVersion = 4

            val headers = ArrayList<ExtendHeader>()
            headers.add(ExtendHeader(MSG_ID.type.toByte(), "123456"))
            // Unlike buildTestPacket, this packet also sends an ACK_LEVEL header with value "1".
            headers.add(ExtendHeader(ACK_LEVEL.type.toByte(), "1"))
            extendHeaders = headers
            payload = "hello server!".toByteArray()
        }.also {
            AppMethodBeat.o(1586)
        }
    }

    /**
     * 推送用户信息
     *
     * @param uid String 用户 ID
     * @param isLogout Boolean 下线标识
     */
    fun buildUserInfoPush(
        uid: String,
        isLogout: Boolean,
        version: Int,
        accId: String,
        accessToken: String
    ): AccessMessage {
        AppMethodBeat.i(1588)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_PUSH.command
            protocolVersion = 4
            val headers = ArrayList<ExtendHeader>()
            headers.add(ExtendHeader(MSG_ID.type.toByte(), MessageIdGenerator.next().toString()))
            headers.add(ExtendHeader(ACK_LEVEL.type.toByte(), "1"))
            // The AUTH header carries the access token as the JSON form of an AuthHeader.
            headers.add(ExtendHeader(AUTH.type.toByte(), JSON.toJSONString(AuthHeader(accessToken))))
            extendHeaders = headers

            // The payload takes the form
            // {"type":"userinfo","data":{"uid":...,"isLogout":...,"a":version,"accId":...}}.
            val suer = JSONObject()
            suer["uid"] = uid
            suer["isLogout"] = isLogout
            suer["a"] = version
            suer["accId"] = accId

            val entity = JSONObject()
            entity["type"] = "userinfo"
            entity["data"] = suer

            payload = JSON.toJSONString(entity).toByteArray()
        }.also {
            AppMethodBeat.o(1588)
        }
    }

    /**
     * 推送前后台状态
     *
     * @param foreground Boolean 是否在前台
     */
    fun buildAppStatePush(foreground: Boolean): AccessMessage {
        AppMethodBeat.i(1591)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_PUSH.command
            protocolVersion = 4
            // This push has no AUTH header, only a fresh message ID and ACK_LEVEL "1".
            extendHeaders = arrayListOf(
                    ExtendHeader(MSG_ID.type.toByte(), MessageIdGenerator.next().toString()),
                    ExtendHeader(ACK_LEVEL.type.toByte(), "1")
            )

            val data = JSONObject()
            data["foreground"] = foreground

            val entity = JSONObject()
            entity["type"] = "appstate"
            entity["data"] = data

            // For example, foreground true gives {"type":"appstate","data":{"foreground":true}}.
            payload = JSON.toJSONString(entity).toByteArray()
        }.also {
            AppMethodBeat.o(1591)
        }
    }

    /**
     * 构建探针
     *
     */
    fun buildProbe(): AccessMessage {
        AppMethodBeat.i(1593)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_PROBE.command
            protocolVersion = 4
            extendHeaders = arrayListOf()

            val entity = JSONObject()
            // An empty JSONObject serializes to "{}", so the probe payload is those two bytes and
            // the packet has no headers.
            payload = JSON.toJSONString(entity).toByteArray()
        }.also {
            AppMethodBeat.o(1593)
        }
    }

    /**
     * 构建业务消息，业务名以 { "biz": ... } 的形式放在扩展头中
     *
     */
    fun buildBizPacket(biz: String, body: String): AccessMessage {
        AppMethodBeat.i(1594)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_BIZ.command
            protocolVersion = 4
            // For biz "order" the BIZ header value is {"biz":"order"}. The body is encoded
            // explicitly as UTF-8.
            val exh = ExtendHeader(BIZ.type.toByte(), JSON.toJSONString(JSONObject().apply { this["biz"] = biz }))
            extendHeaders = arrayListOf(exh)
            payload = body.toByteArray(Charsets.UTF_8)
        }.also {
            AppMethodBeat.o(1594)
        }
    }

    fun buildImSyncSessions(body: ByteArray, id: String, accessToken: String): AccessMessage {
        AppMethodBeat.i(1595)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_IM_SYNC_SESSIONS.command
            protocolVersion = 4
            val headers = ArrayList<ExtendHeader>()
            // The request/response header holds the raw bytes of id rather than a JSON string. The
            // caller's body bytes become the payload with no encoding step.
            headers.add(ExtendHeader(REQ_RESP_ID, id.toByteArray()))
            headers.add(ExtendHeader(AUTH.type.toByte(), JSON.toJSONString(AuthHeader(accessToken))))
            extendHeaders = headers
            payload = body
        }.also {
            AppMethodBeat.o(1595)
        }
    }

    /**
     * Sends the caller's bytes as the payload with an empty header list and no message ID.
     */
    fun buildImP2p(body: ByteArray): AccessMessage {
        AppMethodBeat.i(1596)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_IM_P2P.command
            protocolVersion = 4
            extendHeaders = arrayListOf()
            payload = body
        }.also {
            AppMethodBeat.o(1596)
        }
    }

    /**
     * Built the same way as buildImP2p but with the receive-ack command.
     */
    fun buildImReceiveAck(body: ByteArray): AccessMessage {
        AppMethodBeat.i(1597)
        return AccessMessage().apply {
            magic = 0xF5
            command = CLIENT_IM_RECEIVE_ACK.command
            protocolVersion = 4
            extendHeaders = arrayListOf()
            payload = body
        }.also {
            AppMethodBeat.o(1597)
        }
    }
}
