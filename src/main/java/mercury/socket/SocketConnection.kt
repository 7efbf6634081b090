/*
 * Wraps a Netty-based Client for one ConnectManager. Callers set the listener fields, connect, and
 * then send messages or heartbeats through the same client, with each send logged through
 * SocketLogger.
 */
package mercury.socket

import com.alibaba.fastjson.JSON
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.socket.netty.Client
import io.netty.util.internal.logging.InternalLoggerFactory
import io.netty.util.internal.logging.JdkLoggerFactory
import app.net.protocol.PacketFactory
import app.net.socket.SocketLogger
import mercury.connect.ConnectManager
import app.net.protocol.AccessMessage

/**
 * Wrapper class for socket
 */
class SocketConnection(
    val tunnel: ConnectManager
) {

    var stateListener: ((SocketStatus) -> Unit)? = null
    var messageListener: ((AccessMessage) -> Unit)? = null
    var readyListener: (() -> Unit)? = null
    var textListener: ((String) -> Unit)? = null
    var failureListener: ((String, Throwable) -> Unit)? = null
    private val client: Client

    init {
        // Sets the global Netty logger factory before the Client is built, so Netty loggers
        // created afterwards log through java.util.logging.
        InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE)
        client = Client(this)
    }

    fun connect(ip: String, port: Int, completed: (Client.Result) -> Unit) {
        // Exceptions and errors thrown synchronously by client.connect are swallowed and never
        // reported to completed.
        try {
            client.connect(ip, port, completed)
        } catch (e: Exception) {
            // Ignore
        } catch (e: Error) {
            // Ignore
        }
    }

    fun sendMessage(accessMessage: AccessMessage, completed: (Boolean) -> Unit) {
        val cmd = accessMessage.command.toString()
        val headers = JSON.toJSON(accessMessage.headers).toString()
        // The body is decoded with the platform default charset, only to build the log line.
        val body = String(accessMessage.body)
        SocketLogger.logSocket(
            this,
            "send message: cmd: $cmd headers: $headers body: $body"
        )
        client.send(accessMessage)
        // completed always receives true once client.send returns without throwing.
        completed(true)
    }

    fun setReconnectEnabled(enabled: Boolean) {
        client.setReconnectEnabled(enabled)
    }

    fun ping() {
        client.send(PacketFactory.buildHeartbeat())
        SocketLogger.logSocket(this, "ping")
    }

    override fun toString(): String {
        val dirty = super.toString()
        // Drops everything up to the first dot, so "mercury.socket.SocketConnection@1a2b" becomes
        // "socket.SocketConnection@1a2b".
        return dirty.substring(dirty.indexOf(".") + 1)
    }

}
