/*
 * Opens the tunnel's TCP connection with netty. connect closes any earlier channel, reuses or
 * creates a one-thread event loop, and reports SUCCESS or FAIL from the connect future's listener,
 * which runs on that loop. send does nothing while no connect has succeeded. close shuts the loop
 * down and clears it, so the next connect builds a new one.
 */
package com.velvatra.mercury.library.socket.netty

import app.net.protocol.AccessMessage
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelOption
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioSocketChannel
import mercury.socket.SocketConnection

/** The tunnel's TCP client: one netty channel whose pipeline SocketChannelInitializer builds. */
class Client(private val socket: SocketConnection) {

    enum class Result { SUCCESS, FAIL }

    private var group: NioEventLoopGroup? = null
    private var channel: Channel? = null
    @Volatile
    var reconnectEnabled = true
        private set

    fun connect(ip: String, port: Int, completed: (Result) -> Unit) {
        channel?.close()
        val loop = group ?: NioEventLoopGroup(1).also { group = it }
        Bootstrap().group(loop)
            .channel(NioSocketChannel::class.java)
            .option(ChannelOption.TCP_NODELAY, true)
            .handler(SocketChannelInitializer(socket))
            .connect(ip, port)
            .addListener { f ->
                if (f.isSuccess) {
                    channel = (f as io.netty.channel.ChannelFuture).channel()
                    completed(Result.SUCCESS)
                } else {
                    completed(Result.FAIL)
                }
            }
    }

    fun send(message: AccessMessage) {
        channel?.writeAndFlush(message)
    }

    fun setReconnectEnabled(enabled: Boolean) {
        reconnectEnabled = enabled
    }

    fun close() {
        channel?.close()
        group?.shutdownGracefully()
        group = null
    }
}
