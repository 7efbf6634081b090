/*
 * Keeps one shared tunnel connection for all chat rooms and routes its events to them. connect()
 * creates the ConnectManager once, guarded by the connecting flag. It wires listeners that record
 * the status, notify every room and run a queued action after the handshake succeeds. Incoming
 * server messages are matched by command, the room id is read from each CHATROOM extend header,
 * and the body goes to that room's callback. disconnect() resets the flag and the client so that a
 * later connect() starts fresh.
 */
package app.chatroom2

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import device.AppMonitor
import mercury.connect.ConnectManager
import mercury.log.MercuryLogger
import app.net.protocol.AccessMessage
import java.util.concurrent.atomic.AtomicBoolean

object TunnelManager {

    /**
     * Null until connect() runs and again after disconnect(); the packet factory reads it to
     * decide whether to trim outgoing messages.
     */
    var client: ConnectManager? = null
    /**
     * True from the first successful connect() until disconnect(); it marks that a connection was
     * started, not that the handshake finished.
     */
    val connecting = AtomicBoolean(false)
    /**
     * Written by the tunnel status listener and reset to IDLE by disconnect().
     */
    var status: TunnelStatus = TunnelStatus.IDLE
    /**
     * Holds at most one action waiting for HANDSHAKE_SUCCESS; the action runs once and is then
     * cleared.
     */
    var pendingAction: (() -> Unit)? = null

    /**
     * Does nothing when no client exists, so messages sent before connect() are dropped rather
     * than queued.
     */
    fun sendMessage(accessMessage: AccessMessage) {
        client?.send(accessMessage)
    }

    // Runs the call at once if a connection was started, otherwise keeps it until the handshake succeeds
    fun runWhenConnected(call: () -> Unit) {
        // Clearing first drops any call queued by an earlier request, so only the newest call
        // waits for the handshake.
        pendingAction = null
        if (connecting.get()) {
            call.invoke()
        } else {
            pendingAction = call
            connect()
        }
    }

    fun connect() {
        // compareAndSet lets only the first caller build a client; repeated calls do nothing until
        // disconnect() clears the flag.
        if (connecting.compareAndSet(false, true)) {
            client = ConnectManager(2)
            client?.run {
                tunnelStatusListener = {
                    TunnelManager.status = it
                    ChatRoom.getRooms().entries.forEach { entry -> entry.value.statusCallback?.invoke(it) }
                    if (TunnelManager.status == TunnelStatus.HANDSHAKE_SUCCESS) {
                        // The queued action runs on a HANDSHAKE_SUCCESS report and is cleared
                        // right after, so a later handshake after reconnection does not repeat it.
                        TunnelManager.pendingAction?.invoke()
                        TunnelManager.pendingAction = null
                    }
                }
                tunnelMessageListener = { message ->
                    when (message.command) {
                        CommandEnum.SERVER_CHATROOM_JOIN.command -> {
                            message.extendHeaders?.forEach { extend ->
                                if (extend.type == NextHeaderEnum.CHATROOM.type) {
                                    // The header data is parsed as a JSON object such as
                                    // {"roomid":"r1"}; a room id with no matching room is ignored.
                                    val roomId = JSON.parse(String(extend.headerData)).let {
                                        (it as JSONObject).getString("roomid")
                                    }
                                    ChatRoom.find(roomId)?.let {
                                        // A server reply cancels the room's pending enterJob
                                        // before the callback runs; getIntValue turns a missing
                                        // code into 0.
                                        it.enterJob?.cancel()
                                        (JSON.parse(message.body) as JSONObject).let {
                                            it.getIntValue("code") to it.getString("message")
                                        }.let { pair ->
                                            it.enterCallback?.invoke(
                                                pair.first,
                                                pair.second
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        CommandEnum.SERVER_CHATROOM_LEAVE.command -> {
                            message.extendHeaders?.forEach { extend ->
                                if (extend.type == NextHeaderEnum.CHATROOM.type) {
                                    val roomId = JSON.parse(String(extend.headerData)).let {
                                        (it as JSONObject).getString("roomid")
                                    }
                                    ChatRoom.find(roomId)?.let {
                                        // Mirrors the join branch, using exitJob and exitCallback.
                                        it.exitJob?.cancel()
                                        (JSON.parse(message.body) as JSONObject).let {
                                            it.getIntValue("code") to it.getString("message")
                                        }.let { pair ->
                                            it.exitCallback?.invoke(
                                                pair.first,
                                                pair.second
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        CommandEnum.SERVER_CHATROOM_SEND.command -> {
                            message.extendHeaders?.forEach { extend ->
                                if (extend.type == NextHeaderEnum.CHATROOM.type) {
                                    val roomId = JSON.parse(String(extend.headerData)).let {
                                        (it as JSONObject).getString("roomid")
                                    }
                                    ChatRoom.find(roomId)?.let {
                                        // Bodies are passed on as received; a null body produces
                                        // no callback.
                                        message.body?.let { body -> it.messageCallback?.invoke(roomId, body) }
                                    }
                                }
                            }
                        }
                        CommandEnum.SERVER_CHATROOM_SEND_SIGNAL.command -> {
                            message.extendHeaders?.forEach { extend ->
                                if (extend.type == NextHeaderEnum.CHATROOM.type) {
                                    val roomId = JSON.parse(String(extend.headerData)).let {
                                        (it as JSONObject).getString("roomid")
                                    }
                                    ChatRoom.find(roomId)?.let {
                                        // Signal bodies go to rawMessageCallback instead of
                                        // messageCallback.
                                        message.body?.let { body -> it.rawMessageCallback?.invoke(roomId, body) }
                                    }
                                }
                            }
                        }
                        CommandEnum.SERVER_CHATROOM_KICK.command -> {
                            message.extendHeaders?.forEach { extend ->
                                if (extend.type == NextHeaderEnum.CHATROOM.type) {
                                    val roomId = JSON.parse(String(extend.headerData)).let {
                                        (it as JSONObject).getString("roomid")
                                    }
                                    ChatRoom.find(roomId)?.let {
                                        // Kick notices are delivered through binaryCallback with
                                        // the raw body.
                                        message.body?.let { body -> it.binaryCallback?.invoke(roomId, body) }
                                    }
                                }
                            }
                        }
                    }
                }
                logListener = {
                    MercuryLogger.log(this@TunnelManager, 2, it)
                }
                // Failures in reporting, Errors included, are caught and printed so they do not
                // propagate out of the reporter; toInt() wraps any cost above Int.MAX_VALUE.
                statsReporter = { command: String, code: Int, sampleRate: String, cost: Long ->
                    try {
                        AppMonitor.getInstance().report(0L, command, 0, 0, code, 0, 0, cost.toInt(), sampleRate)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    } catch (e: Error) {
                        e.printStackTrace()
                    }
                }
                // All listeners are assigned before reconnect() is called.
                reconnect()
            }
        }
    }

    fun disconnect() {
        // Resetting the flag lets the next connect() build a new client; status is set to IDLE
        // directly, without calling any room's statusCallback.
        connecting.getAndSet(false)
        status = TunnelStatus.IDLE
        client?.disconnect(true)
        client = null
    }

    override fun toString(): String {
        // Strips the text up to the first dot, so a default such as
        // app.chatroom2.TunnelManager@1b6d3586 becomes chatroom2.TunnelManager@1b6d3586.
        return super.toString().substringAfter(".")
    }
}
