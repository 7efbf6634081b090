/*
 * Runs one tunnel connection for a channel. reconnect() resolves the host, waits the backoff delay
 * and connects under a connect timeout. When the socket turns active, the manager sends a
 * handshake under a handshake timeout. A server handshake reply starts a heartbeat loop that arms
 * a ping timeout on every tick. Incoming messages are acked at three levels and then forwarded.
 * The socket callbacks, the timeout coroutines and the public methods all share the four timeout
 * jobs, the ack queue, the backoff and the stats timestamps. The init block wires every callback,
 * so it has run before reconnect() starts anything, and reset() detaches those callbacks and stops
 * the jobs.
 */
package mercury.connect

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.core.TunnelManager
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.socket.netty.Client
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.util.NetworkReceiver
import com.velvatra.platform.mercury.common.global.AckLevelEnum
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import app.network.NetworkMonitor
import mercury.device.SystemInfo
import mercury.socket.SocketConnection
import app.net.socket.SocketLogger
import app.net.tunnel.TunnelLogger
import app.net.buffer.ErrorBuffer
import app.net.buffer.LogBuffer
import app.net.buffer.RetryBackoff
import app.net.protocol.NettyScope
import app.net.protocol.PacketFactory
import app.net.protocol.AccessMessage
import app.net.protocol.ExtendHeader
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * channelType goes into the handshake packet and the failure history uploads, and toString() uses
 * it to get the room name.
 */
class ConnectManager(val channelType: Int) {

    /**
     * 连接 握手超时 心跳事件
     */
    companion object{
        /**
         * Connect events are picked per report: the background variant when NetworkMonitor.enabled
         * is set, and the not-network variant on failure paths when NetworkMonitor reports no
         * connection.
         */
        const val CONNECT_EVENT = "mercury/connect"
        const val CONNECT_BACKGROUND_EVENT = "mercury/connect_background"
        const val CONNECT_NOT_NETWORK_EVENT = "mercury/connect_not_network"
        /**
         * Reported when the client callback returns SUCCESS.
         */
        const val CONNECT_SUCCESS_CODE = 200
        /**
         * Reported when the connect timeout fires before the attempt is settled.
         */
        const val CONNECT_FAILURE_CODE = -1
        /**
         * Reported when the client callback returns FAIL.
         */
        const val CONNECT_CLOSED_CODE = -2


        /**
         * Handshake events use the background variant when NetworkMonitor.enabled is set and the
         * plain one otherwise.
         */
        const val HANDSHAKE_EVENT = "mercury/handshake"
        const val HANDSHAKE_BACKGROUND_EVENT = "mercury/handshake_background"
        /**
         * Success comes from the server handshake reply, failure from the handshake timeout, and
         * closed from the channel going inactive while a handshake timeout is still pending.
         */
        const val HANDSHAKE_SUCCESS_CODE = 200
        const val HANDSHAKE_FAILURE_CODE = -1
        const val HANDSHAKE_CLOSED_CODE = -2
    }

    /**
     * connectTo() clears this before each attempt. The connect timeout and the FAIL callback each
     * set it, so only the first of the two can file a failure report for that attempt.
     */
    private var connecting = false
    /**
     * Last failure code that was reported. Together with lastReconnectTime it suppresses a repeat
     * of the same code within Config.reportInterval(). For example, with FAILURE reported at
     * t=10000 and an interval of 30000, a timeout at t=15000 gives 5000 <= 30000 and is not
     * reported.
     */
    private var connectResult = 0

    /**
     * Cleared by reset(), so status updates stop after teardown.
     */
    var tunnelStatusListener: ((TunnelStatus) -> Unit)? = null
    var tunnelMessageListener: ((MercuryMessage) -> Unit)? = null
    /**
     * Cleared only by reset(false).
     */
    var logListener: ((String) -> Unit)? = null


    /**
     * Each job field holds at most one live job. Starting a new one cancels the old one first, and
     * every cancel path sets the field to null so later ?.let checks skip it.
     */
    private var connectTimeoutJob: Job? = null
    private var handshakeTimeoutJob: Job? = null//握手超时
    private var heartBeatJob: Job? = null
    private var heartBeatTimeoutJob: Job? = null

    /**
     * The duration is always the end timestamp minus the start timestamp of the same phase,
     * connect or handshake.
     */
    var statsReporter: ((String, Int, String, Long) -> Unit)? = null// event, code, "1", duration in ms

    /**
     * The timestamps stay at -1 until their phase first runs.
     */
    private var connectStartTime = -1L
    private var connectEndTime = -1L
    private var handshakeStartTime = -1L
    private var handshakeEndTime = -1L

    /**
     * Time of the last connect failure that was reported, measured against
     * Config.reportInterval().
     */
    private var lastReconnectTime = -1L

    /**
     * Mirrors every status that client.stateListener delivers, including ones that have no branch
     * below.
     */
    var socketStatus: SocketStatus = SocketStatus.INACTIVE
    /**
     * Holds the code of the latest server handshake message.
     */
    var lastErrorCode: Int = -1

    /**
     * Collects (time, key, exception) failures from the client. It is uploaded and emptied when
     * addEntry reports it full, and again every 30 s.
     */
    private val messageBuffer = ErrorBuffer()

    /**
     * Sets the wait before each connect. It is escalated after each wait and reset on a successful
     * handshake or on a network change.
     */
    private val backoff = RetryBackoff()

    /**
     * The messages list holds medium-level acks and the recent list holds low-level acks. Each is
     * sent as one ack packet when flushed.
     */
    private val ackQueue = LogBuffer()
    

    private val client = SocketConnection(this)


    init {

        tunnelStatusListener?.invoke(TunnelStatus.IDLE)

        // Only ACTIVE and INACTIVE have branches. Any other status only updates socketStatus.
        client.stateListener = { status ->
            socketStatus = status

            if (status == SocketStatus.ACTIVE) {
                tunnelStatusListener?.invoke(TunnelStatus.CONNECTED)

                // Once the socket is active, the pending connect timeout must not fire and force a
                // disconnect.
                NettyScope.scope.launch {

                    connectTimeoutJob?.let {
                        TunnelLogger.logTunnel(
                            this@ConnectManager,
                            "connection timeout normal canceled"
                        )
                        it.cancel(CancellationException("connection timeout normal canceled"))
                        connectTimeoutJob = null
                    }

                }


                // The start time is set here so the handshake duration covers sending through
                // reply. The timeout job is assigned before the handshake is sent, so a fast
                // server reply already finds it to cancel.
                NettyScope.scope.launch {

                    handshakeStartTime = System.currentTimeMillis()
                    // Keeps a single handshake timeout even if ACTIVE arrives more than once.
                    handshakeTimeoutJob?.cancel(CancellationException("existed handshake timeout job canceled"))
                    handshakeTimeoutJob = NettyScope.scope.launch {

                        val timeout = Config.handshakeTimeout()
                        TunnelLogger.logTunnel(
                            this@ConnectManager,
                            "handshake timeout started: ${Config.handshakeTimeout()}"
                        )
                        // The job only gets past this delay if neither the server reply nor an
                        // inactive channel cancelled it first.
                        delay(timeout)
                        handshakeEndTime = System.currentTimeMillis()
                        if (NetworkMonitor.enabled)
                            statsReporter?.invoke(
                                HANDSHAKE_BACKGROUND_EVENT,
                                HANDSHAKE_FAILURE_CODE,
                                "1",
                                handshakeEndTime - handshakeStartTime
                            )
                        else
                            statsReporter?.invoke(
                                HANDSHAKE_EVENT,
                                HANDSHAKE_FAILURE_CODE,
                                "1",
                                handshakeEndTime - handshakeStartTime
                            )
                        TunnelLogger.logTunnel(
                            this@ConnectManager,
                            "handshake timeout triggered disconnect"
                        )
                        disconnect(false)
                    }
                    send(PacketFactory.buildHandshake(channelType))
                }
            } else if (status == SocketStatus.INACTIVE) {



                // A handshake still waiting when the channel drops is reported as closed, not as
                // failed.
                handshakeTimeoutJob?.let {
                    handshakeEndTime = System.currentTimeMillis()
                    if (NetworkMonitor.enabled)
                        statsReporter?.invoke(
                            HANDSHAKE_BACKGROUND_EVENT,
                            HANDSHAKE_CLOSED_CODE,
                            "1",
                            handshakeEndTime - handshakeStartTime
                        )
                    else
                        statsReporter?.invoke(
                            HANDSHAKE_EVENT,
                            HANDSHAKE_CLOSED_CODE,
                            "1",
                            handshakeEndTime - handshakeStartTime
                        )
                    TunnelLogger.logTunnel(
                        this@ConnectManager,
                        "handshake timeout cancel due to channel inactive"
                    )
                    it.cancel(CancellationException("handshake timeout cancel due to channel inactive"))
                    handshakeTimeoutJob = null
                }


                // The heartbeat loop and its ping timeout stop while the channel is down, and a
                // later handshake restarts them.
                heartBeatJob?.let {
                    TunnelLogger.logTunnel(this@ConnectManager, "heart beat cancel due to channel inactive")
                    it.cancel(CancellationException("heart beat cancel due to channel inactive"))
                    heartBeatJob = null
                }


                heartBeatTimeoutJob?.let {
                    TunnelLogger.logTunnel(this@ConnectManager, "heart beat timeout cancel due to channel inactive")
                    it.cancel(CancellationException("heart beat timeout cancel due to channel inactive"))
                    heartBeatTimeoutJob = null
                }
                // reconnect() only launches a coroutine, so the DISCONNECT status reaches
                // listeners before the new attempt runs.
                reconnect()
                tunnelStatusListener?.invoke(TunnelStatus.DISCONNECT)
            }
        }


        // A pong cancels the current ping timeout, so that tick does not disconnect.
        client.readyListener = {
            SocketLogger.logSocket(client, "pong")


            heartBeatTimeoutJob?.let {
                TunnelLogger.logTunnel(this@ConnectManager, "pong received, ping timeout canceled")
                it.cancel(CancellationException())
                heartBeatTimeoutJob = null
            }


        }


        client.textListener = { message ->
            TunnelLogger.logTunnel(this@ConnectManager, message)
        }


        // If this entry fills the buffer, the whole buffer is uploaded and emptied at once,
        // outside the 30 s cycle.
        client.failureListener = { key, exception ->
            if (messageBuffer.addEntry(Triple(System.currentTimeMillis(), key, exception))) {
                // 如果加入这一次就满了，就上传，然后清空
                NetworkMonitor.logHistoryListener?.invoke(channelType, messageBuffer.getEntries())
                messageBuffer.clearEntries()
            }
        }


        // Handles the command first, then acks by message id. Every message, whatever its command,
        // is then passed to tunnelMessageListener.
        client.messageListener = { message ->
            SocketLogger.logSocket(
                client,
                "receive message: " + " cmd: " + message.cmd + " headers: " + JSON.toJSON(
                    message.extendHeaders
                ).toString() + " body: " + if (message.body != null) String(message.body) else null
            )


            if (message.cmd == CommandEnum.SERVER_HAND_SHAKE.command) {
                // The code is stored before any timing or status work.
                lastErrorCode = message.code

                handshakeEndTime = System.currentTimeMillis()
                if (NetworkMonitor.enabled)
                    statsReporter?.invoke(
                        HANDSHAKE_BACKGROUND_EVENT,
                        HANDSHAKE_SUCCESS_CODE,
                        "1",
                        handshakeEndTime - handshakeStartTime
                    )
                else
                    statsReporter?.invoke(
                        HANDSHAKE_EVENT,
                        HANDSHAKE_SUCCESS_CODE,
                        "1",
                        handshakeEndTime - handshakeStartTime
                    )
                handshakeTimeoutJob?.let {
                    TunnelLogger.logTunnel(this@ConnectManager, "handshake timeout normal canceled")
                    it.cancel(CancellationException("handshake timeout normal canceled"))
                    handshakeTimeoutJob = null
                }


                // A successful handshake puts the next reconnect back at the initial backoff
                // delay.
                backoff.reset()

                tunnelStatusListener?.invoke(TunnelStatus.HANDSHAKE_SUCCESS)


                // Each tick waits the interval, arms a ping timeout, pings and flushes queued
                // medium acks. The interval is read on every tick, so a switch between background
                // and foreground applies from the next tick.
                heartBeatJob?.cancel(CancellationException("existed heart beat job canceled"))
                heartBeatJob = NettyScope.scope.launch {
                    repeat(Int.MAX_VALUE) {

                        if (NetworkMonitor.enabled)
                            delay(Config.backgroundHeartbeatInterval())
                        else
                            delay(Config.heartbeatInterval())


                        // Replaced each tick. If a pong cancels it before
                        // Config.heartbeatTimeout() passes, no disconnect happens.
                        heartBeatTimeoutJob?.cancel(CancellationException("existed heart beat timeout job canceled"))
                        heartBeatTimeoutJob = NettyScope.scope.launch {
                            TunnelLogger.logTunnel(
                                this@ConnectManager,
                                "heartbeat timeout started: ${Config.heartbeatTimeout()}"
                            )
                            val timeout = Config.heartbeatTimeout()
                            delay(timeout)

                            TunnelLogger.logTunnel(
                                this@ConnectManager,
                                "heartbeat timeout triggered disconnect"
                            )
                            disconnect(false)
                        }


                        // The ping is sent after the timeout is armed, so an immediate pong still
                        // finds the job to cancel.
                        client.ping()


                        // Only the medium list is flushed here. Low-level acks wait for the next
                        // send().
                        if (ackQueue.getMessages().size > 0) {
                            sendAcks(ackQueue.getMessages().toTypedArray())
                            ackQueue.clearMessages()
                        }
                    }
                }


                // A message left pending is sent once after the handshake, then cleared so it is
                // not sent again.
                val tunnelMessage = TunnelManager.pendingAccessMessage
                if (tunnelMessage != null) {
                    send(tunnelMessage)
                    TunnelManager.pendingAccessMessage = null
                }


            } else if (message.cmd == CommandEnum.SERVER_SEND.command) {
                // The body is read as a JSON object, and its integer "type" field decides the
                // action.
                val messageSend = JSON.parse(if (message.body != null) String(message.body) else null)
                val type = (messageSend as JSONObject).getIntValue("type")

                if (type == 1) {
                    disconnect(false)
                } else if (type == 1) {
                    disconnect(true)
                }
            } else if (message.cmd == CommandEnum.SERVER_PROBE.command) {
                // A server probe is answered with a probe packet.
                send(PacketFactory.buildProbe())
            }


            var messageId: ExtendHeader? = null
            for (extendHeader in message.extendHeaders) {
                // If several MSG_ID headers are present, the last one is kept.
                if (extendHeader.headerType == NextHeaderEnum.MSG_ID.type) {
                    messageId = extendHeader
                }
            }


            if (messageId != null) {
                // The ACK_LEVEL header text is compared with each enum type as a string. HIGH acks
                // at once, MEDIUM is queued up to 50, and LOW is queued until the next send().
                for (extendHeader in message.extendHeaders) {
                    if (extendHeader.headerType == NextHeaderEnum.ACK_LEVEL.type) {
                        if (String(extendHeader.headerData) == AckLevelEnum.HIGH.type.toString()) {
                            // send ack
                            sendAcks(arrayOf(String(messageId.headerData)))
                        } else if (String(extendHeader.headerData) == AckLevelEnum.MEDIUM.type.toString()) {
                            // queue ack, send once 50 are queued

                            if (ackQueue.getMessages().size == 49) {
                                // add ack and send
                                ackQueue.addMessage(String(messageId.headerData))
                                // The medium queue is flushed when it reaches 50 entries: the 49
                                // already held plus this one. It is also flushed on every
                                // heartbeat tick and on every outgoing send.
                                sendAcks(ackQueue.getMessages().toTypedArray())
                                ackQueue.clearMessages()
                            } else {
                                // only add
                                ackQueue.addMessage(String(messageId.headerData))
                            }
                        } else if (String(extendHeader.headerData) == AckLevelEnum.LOW.type.toString()) {
                            // queue low level ack
                            ackQueue.addRecent(String(messageId.headerData))
                        }
                    }
                }
            }

            tunnelMessageListener?.invoke(
                MercuryMessage(
                    message.body,
                    message.cmd,
                    message.extendHeaders
                )
            )
        }


        // Uploads the failure history every 30 s, even when it is empty, for as long as the scope
        // runs.
        NettyScope.scope.launch {


            repeat(Int.MAX_VALUE) {
                delay(30 * 1000)


                NetworkMonitor.logHistoryListener
                    ?.invoke(channelType, messageBuffer.getEntries())
                messageBuffer.clearEntries()
            }
        }


        // The key is this manager's toString(), which must match the key that reset() removes. The
        // listener acts only when the backoff delay is above zero, and then restarts the backoff
        // and forces a new connect.
        NetworkReceiver.addListener(this.toString()) {
            if (backoff.currentDelayMillis() > 0) {
                backoff.reset()
                disconnect(false)
                reconnect()
            }
        }
    }


    /**
     * The message goes out in a coroutine. Queued medium acks, then low acks, are flushed
     * afterwards as two separate ack packets, each only if its list is non-empty.
     */
    fun send(message: AccessMessage) {
        NettyScope.scope.launch {
            client.sendMessage(message) {}
        }

        if (ackQueue.getMessages().size > 0) {
            sendAcks(ackQueue.getMessages().toTypedArray())
            ackQueue.clearMessages()
        }
        if (ackQueue.getRecent().size > 0) {
            sendAcks(ackQueue.getRecent().toTypedArray())
            ackQueue.clearRecent()
        }
    }


    /**
     * All given ids go into a single ack packet, sent asynchronously.
     */
    private fun sendAcks(messageIds: Array<String>) {
        NettyScope.scope.launch {
            client.sendMessage(PacketFactory.buildAck(messageIds)) {}
        }
    }


    /**
     * Only sets the client's reconnect flag, inside a coroutine. The effect of that flag lies with
     * the client.
     */
    fun disconnect(reconnect: Boolean) {
        NettyScope.scope.launch {
            client.setReconnectEnabled(reconnect)
        }
    }


    /**
     * Detaches the message, state and failure callbacks and the tunnel listeners, so nothing more
     * reaches the owner. It then removes the network listener, cancels all timeouts and calls
     * disconnect(true). With closeMode set, logListener, statsReporter and textListener are kept.
     */
    fun reset(closeMode: Boolean) {
        client.messageListener = null
        client.stateListener = null
        client.failureListener = null

        tunnelStatusListener = null
        tunnelMessageListener = null


        NetworkReceiver.removeListener(this.toString())


        if (!closeMode) {
            logListener = null
            statsReporter = null
            client.textListener = null
        }
        cancelTimeoutJobs()
        disconnect(true)
    }


    /**
     * Cancels the connect, handshake, heartbeat and ping-timeout jobs and nulls each field, so
     * later checks treat them as absent.
     */
    fun cancelTimeoutJobs() {
        connectTimeoutJob?.let {
            TunnelLogger.logTunnel(
                this@ConnectManager,
                "connection timeout cancel due to fast connect"
            )
            it.cancel(CancellationException("connection timeout cancel due to fast connect"))
            connectTimeoutJob = null
        }

        handshakeTimeoutJob?.let {
            TunnelLogger.logTunnel(this@ConnectManager, "handshake timeout cancel due to fast connect")
            it.cancel(CancellationException("handshake timeout cancel due to fast connect"))
            handshakeTimeoutJob = null
        }


        heartBeatJob?.let {
            TunnelLogger.logTunnel(this@ConnectManager, "heart beat cancel due to fast connect")
            it.cancel(CancellationException("heart beat cancel due to fast connect"))
            heartBeatJob = null
        }


        heartBeatTimeoutJob?.let {
            TunnelLogger.logTunnel(this@ConnectManager, "heart beat timeout cancel due to fast connect")
            it.cancel(CancellationException("heart beat timeout cancel due to fast connect"))
            heartBeatTimeoutJob = null
        }
    }


    /**
     * Uses the first resolved address of Config.host(), or Config.defaultHost() when resolution
     * returns nothing. The port is Config.port() either way.
     */
    fun reconnect() {

        NettyScope.scope.launch {

            val addresses = SystemInfo.resolveHostAddresses(Config.host())
            if (addresses.isEmpty()) {
                connectTo(Config.defaultHost(), Config.port())
            } else {
                connectTo(addresses[0], Config.port())
            }
        }
    }

    /**
     * Gives up at once when the config is closed, or when background mode is on and background
     * connects are closed. Otherwise it waits the backoff delay and then connects under a timeout.
     */
    private fun connectTo(hostName: String, port: Int) {

        if (Config.isClosed()) {
            TunnelLogger.logTunnel(this, "mercury already closed, abandon this connect")
            return
        }

        if (NetworkMonitor.enabled && Config.isBackgroundConnectClosed()) {
            TunnelLogger.logTunnel(this, "mercury close background connect")
            return
        }
        // Clearing the flag makes this attempt's first failure eligible for a report.
        connecting = false

        NettyScope.scope.launch {

            TunnelLogger.logTunnel(
                this@ConnectManager,
                "reconnect delay started: ${backoff.currentDelayMillis()}"
            )
            // Waits the current delay, then escalates the backoff for the next attempt.
            val timeout = backoff.currentDelayMillis()
            delay(timeout)
            backoff.escalate()


            // Armed before the connect call. If it fires, it may report a failure, then calls
            // disconnect(false) and reconnect(), which starts another attempt. It is cancelled
            // when the socket becomes active.
            connectTimeoutJob?.cancel(CancellationException("existed connection timeout job canceled"))
            connectTimeoutJob = NettyScope.scope.launch {
                TunnelLogger.logTunnel(this@ConnectManager, "connection timeout started: ${Config.connectTimeout()}")

                val connectTimeout = Config.connectTimeout()
                delay(connectTimeout)

                connectEndTime = System.currentTimeMillis()

                if (!connecting) {
                    connecting = true
                    // This branch is empty on purpose: the same failure code within the report
                    // interval is skipped. lastReconnectTime stays at the first report, so the
                    // window does not slide forward.
                    if (connectResult == CONNECT_FAILURE_CODE
                        && connectEndTime - lastReconnectTime <= Config.reportInterval()
                    ) {

                    } else {
                        if (NetworkMonitor.isNetworkConnected()) {
                            if (NetworkMonitor.enabled)
                                statsReporter?.invoke(
                                    CONNECT_BACKGROUND_EVENT,
                                    CONNECT_FAILURE_CODE,
                                    "1",
                                    connectEndTime - connectStartTime
                                )
                            else
                                statsReporter?.invoke(
                                    CONNECT_EVENT,
                                    CONNECT_FAILURE_CODE,
                                    "1",
                                    connectEndTime - connectStartTime
                                )
                        } else
                            statsReporter?.invoke(
                                CONNECT_NOT_NETWORK_EVENT,
                                CONNECT_FAILURE_CODE,
                                "1",
                                connectEndTime - connectStartTime
                            )
                        connectResult = CONNECT_FAILURE_CODE
                        lastReconnectTime = connectEndTime
                    }
                }

                TunnelLogger.logTunnel(this@ConnectManager, "connection timeout triggered disconnect")
                disconnect(false)
                reconnect()
            }

            // Taken just before connect, so the duration covers the whole connect call.
            connectStartTime = System.currentTimeMillis()
            client.connect(hostName, port) { result ->
                connectEndTime = System.currentTimeMillis()

                // Success is reported on every connect, whatever the connecting flag says.
                if (result == Client.Result.SUCCESS) {
                    if (NetworkMonitor.enabled) {
                        statsReporter?.invoke(
                            CONNECT_BACKGROUND_EVENT,
                            CONNECT_SUCCESS_CODE,
                            "1",
                            connectEndTime - connectStartTime
                        )
                    } else
                        statsReporter?.invoke(
                            CONNECT_EVENT,
                            CONNECT_SUCCESS_CODE,
                            "1",
                            connectEndTime - connectStartTime
                        )
                } else if (result == Client.Result.FAIL && !connecting) {
                    connecting = true
                    // Same suppression as the timeout path, but keyed on CLOSED. A FAILURE
                    // followed by a CLOSED is still reported twice.
                    if (connectResult == CONNECT_CLOSED_CODE
                        && connectEndTime - lastReconnectTime <= Config.reportInterval()
                    ) {
                    } else {
                        if (NetworkMonitor.isNetworkConnected()) {
                            if (NetworkMonitor.enabled)
                                statsReporter?.invoke(
                                    CONNECT_BACKGROUND_EVENT,
                                    CONNECT_CLOSED_CODE,
                                    "1",
                                    connectEndTime - connectStartTime
                                )
                            else
                                statsReporter?.invoke(
                                    CONNECT_EVENT,
                                    CONNECT_CLOSED_CODE,
                                    "1",
                                    connectEndTime - connectStartTime
                                )
                        } else
                            statsReporter?.invoke(
                                CONNECT_NOT_NETWORK_EVENT,
                                CONNECT_CLOSED_CODE,
                                "1",
                                connectEndTime - connectStartTime
                            )
                        connectResult = CONNECT_CLOSED_CODE
                        lastReconnectTime = connectEndTime
                    }
                }
            }
        }
    }


    /**
     * Drops everything up to the first '.' of the default toString and prefixes the room name. For
     * example, "mercury.connect.ConnectManager@1a2b" becomes "<room>-connect.ConnectManager@1a2b".
     */
    override fun toString(): String {
        var address = super.toString()
        address =
            address.substring(address.indexOf(".", startIndex = 0, ignoreCase = false) + 1)
        return NetworkMonitor.getRoomName(channelType) + "-" + address
    }
}
