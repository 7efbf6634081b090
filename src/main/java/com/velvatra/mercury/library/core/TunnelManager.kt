/*
 * Keeps a single socket connection to the server, routes what arrives on it and sends the app's
 * outgoing packets. start() builds the ConnectManager, attaches the status, message, log and stats
 * listeners, then connects. stop() undoes this. Incoming messages are sorted by command: server
 * pushes are log-upload requests or raw bytes for listeners; group messages go to every group
 * listener; session-sync replies are matched to pending requests. Each send goes through
 * socket?.send, so nothing is sent while socket is null, that is, before start().
 */
package com.velvatra.mercury.library.core

import app.chatroom2.TunnelManager as ChatRoomManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dianping.logan.Logan
import com.velvatra.environment.EnvironmentService
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.util.NetworkReceiver
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import mercury.connect.ConnectManager
import mercury.group.GroupManager as BizGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mercury.log.MercuryLogger
import device.AppMonitor
import app.net.protocol.AccessMessage
import app.net.protocol.NettyScope
import app.net.protocol.PacketFactory
import app.whiteboard.tunnel.TunnelManager as BoardTunnelMgr
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object TunnelManager {
    /**
     * Guards start() and stop() with compareAndSet, so repeated calls do nothing until the
     * opposite call has run.
     */
    val started = AtomicBoolean(false)

    var statusCallback: ((TunnelStatus) -> Unit)? = null
    var rawCallback: ((ByteArray) -> Unit)? = null
    /**
     * Holds the last status from the socket; it is assigned after all status callbacks run, so
     * during those callbacks it still holds the previous value.
     */
    var status: TunnelStatus = TunnelStatus.IDLE
    var messageCallback: ((MercuryMessage) -> Unit)? = null
    private var messageListeners: ArrayList<(ByteArray) -> Unit>
    private var statusListeners: ArrayList<(TunnelStatus) -> Unit>

    /**
     * socket的请求超时设置
     */
    var timeoutMillis: Long = 25000

    /**
     * 保存上行请求的reqId及回调，
     * 等到收到下行时可根据扩展头里的reqId找到对应的回调方法
     */
    private val requestIdCounter = AtomicInteger(0)
    /**
     * Maps a request id string to its timeout job and the caller's callback. The response or the
     * timeout removes the entry, whichever comes first, so the other then finds nothing and the
     * callback runs once.
     */
    private var pendingRequests: HashMap<String, Pair<Job, (Boolean, ByteArray?) -> Unit>> = HashMap()

    var socket: ConnectManager? = null

    /**
     * 临时存储上传的用户信息
     */
    var pendingAccessMessage: AccessMessage? = null

    fun prepare() {
    }

    /**
     * 建立连接并注册各类回调
     */
    fun start() {
        if (started.compareAndSet(false, true)) {
            val context = EnvironmentService.getInstance().context
            NetworkReceiver.register(context)
            socket = ConnectManager(0)
            // Notifies statusCallback first, then each status listener in the order it was added.
            socket?.tunnelStatusListener = { tunnelStatus ->
                statusCallback?.invoke(tunnelStatus)
                for (statusCallback in statusListeners) {
                    statusCallback.invoke(tunnelStatus)
                }
                status = tunnelStatus
            }
            // messageCallback sees every message whatever its command, before the command-specific
            // handling below.
            socket?.tunnelMessageListener = { message ->
                messageCallback?.invoke(message)
                var handle = false
                if (message.command == CommandEnum.SERVER_PUSH.command) {
                    // If the body is not a JSON object, the type check below fails and the message
                    // goes to the raw listeners.
                    val json = JSON.parse(message.body)

                    // 日志推送
                    if (json is JSONObject && json.get("type") == "monitorPushLog") {
                        val data = json.get("data")
                        if (data is JSONObject) {
                            try {
                                Logan.upload(data)
                            } catch (e: Exception) {
                                //ignore
                            }
                        }
                        // A monitorPushLog push counts as handled even when data is not an object
                        // or the upload throws, so raw listeners never receive it.
                        handle = true
                    }
                    if (!handle) {
                        // rawCallback gets the body first, then each registered message listener.
                        rawCallback?.invoke(message.body!!)

                        for (messageCallback in messageListeners) {
                            messageCallback.invoke(message.body!!)
                        }
                    }
                } else if (message.command == CommandEnum.SERVER_IM_GROUP.command) {
                    // 处理服务端发来的群消息
                    if(message.extendHeaders != null){
                        message.extendHeaders.forEach { extendHeader ->
                            if (extendHeader.type == NextHeaderEnum.CHATROOM.type) {
                                val json = JSON.parse(String(extendHeader.headerData))
                                // The group id comes from the CHATROOM extension header. Every
                                // registered group listener gets every group message, so each
                                // listener must do its own filtering by groupId.
                                val groupId = (json as JSONObject).getString("groupid")
                                // 监听器处理
                                BizGroup.groups.forEach { bizGroup ->
                                    val bizMessage = message.body
                                    bizMessage?.let { bm -> bizGroup.listener?.invoke(groupId, bm) }
                                }
                            }
                        }
                    }
                } else if (message.command == CommandEnum.SERVER_IM_SYNC_SESSIONS.command) {
                    // 处理同步会话的回执消息
                    if(message.extendHeaders != null){
                        message.extendHeaders.forEach { extendHeader ->
                            if (extendHeader.type == NextHeaderEnum.REQ_RESP_ID.type) {
                                // The header text is the request id string that sendRequest used
                                // as the key.
                                val result = pendingRequests[String(extendHeader.headerData)]
                                // 将实体回调
                                result?.second?.invoke(true, message.body)
                                // 移除超时任务
                                result?.first?.cancel()
                                // 并将其删除
                                pendingRequests.remove(String(extendHeader.headerData))
                            }
                        }
                    }
                }
            }
            socket?.logListener = { s ->
                MercuryLogger.log(TunnelManager, 0, s)
            }
            // Catches Error as well as Exception, so a failure while reporting stats does not
            // reach the socket code.
            socket?.statsReporter = { command, code, sampleRate, cost ->
                try {
                    AppMonitor.getInstance().report(0L, command, 0, 0, code, 0, 0, cost.toInt(), sampleRate)
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: Error) {
                    e.printStackTrace()
                }
            }
            // The connection is opened only after every listener is attached, so early status
            // changes and messages are not missed.
            socket?.reconnect()
        }
    }

    /**
     * 停止
     */
    fun stop() {
        if (started.compareAndSet(true, false)) {
            val context = EnvironmentService.getInstance().context
            // 反注册网络监听
            NetworkReceiver.unregister(context)
            // 设置暂停状态
            Config.setPaused(true)

            socket?.disconnect(true)
        }
    }

    /**
     * 上报用户信息；未连接且skipPending为false时暂存
     */
    fun login(uid: String, skipPending: Boolean, platform: Int, accId: String, accessToken: String) {

        val message = PacketFactory.buildUserInfoPush(uid, skipPending, platform, accId, accessToken)

        // Sends at once only when the socket is ACTIVE. Otherwise the packet is kept, replacing
        // any earlier one, unless skipPending is true.
        if (socket?.socketStatus == SocketStatus.ACTIVE) {
            socket?.send(message)
        } else if (!skipPending) {
            pendingAccessMessage = message
        }
    }

    fun addMessageListener(lambda: (ByteArray) -> Unit) {
        messageListeners.add(lambda)
    }

    /**
     * Removal uses lambda equality, so the caller must pass the same instance it added.
     */
    fun removeMessageListener(lambda: (ByteArray) -> Unit) {
        messageListeners.remove(lambda)
    }

    fun addStatusListener(lambda: (TunnelStatus) -> Unit) {
        statusListeners.add(lambda)
    }

    fun removeStatusListener(lambda: (TunnelStatus) -> Unit) {
        statusListeners.remove(lambda)
    }

    fun sendBizMessage(biz: String, body: String) {
        val message = PacketFactory.buildBizPacket(biz, body)

        socket?.send(message)
    }


    /**
     * 发送一个同步会话的请求给服务端
     *
     */
    fun sendRequest(body: ByteArray, accessToken: String, lambda: (Boolean, ByteArray?) -> Unit) {
        // 拿到reqId
        val reqId = requestIdCounter.incrementAndGet()
        // 超时任务
        val job = NettyScope.scope.launch {
            // On the first call the counter goes from 0 to 1, so the key is "1". If no reply has
            // arrived after timeoutMillis (25000 by default), the callback gets (false, null).
            delay(timeoutMillis)
            val pair: Pair<Job, (Boolean, ByteArray?) -> Unit>? = pendingRequests[reqId.toString()]

            // 超时结束回调结果
            pair?.second?.invoke(false, null)
            pendingRequests.remove(reqId.toString())
        }
        // The entry is stored after the job is launched. The job is still in its delay at that
        // point, so the lookup at timeout finds the entry.
        pendingRequests.set(reqId.toString(), Pair(job, lambda))
        // If socket is null, nothing is sent, but the timeout still runs and reports failure.
        socket?.send(PacketFactory.buildImSyncSessions(body, reqId.toString(), accessToken))

    }

    /**
     * 发送IM消息
     */
    fun sendBytes(body: ByteArray) {
        socket?.send(PacketFactory.buildImP2p(body))

    }

    /**
     * 发送确认收到IM消息
     */
    fun sendBytesWithHeader(body: ByteArray) {
        socket?.send(PacketFactory.buildImReceiveAck(body))

    }

    /**
     * Disconnects the chat room and whiteboard tunnels only; this object's own socket stays
     * connected.
     */
    fun reset() {
        ChatRoomManager.disconnect()
        BoardTunnelMgr.disconnect()
    }


    /**
     * Fills the listener lists that are declared without an initial value.
     */
    init {
        messageListeners = ArrayList()
        statusListeners = ArrayList()
    }

    /**
     * Strips the package from the default name, giving a short tag such as "TunnelManager@1b2c".
     * This value is passed to MercuryLogger.log.
     */
    override fun toString(): String {
        val name = super.toString()
        return name.substring(name.lastIndexOf(".") + 1)
    }
}
