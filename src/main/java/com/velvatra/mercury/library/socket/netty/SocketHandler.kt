package com.velvatra.mercury.library.socket.netty

import codec.PrefixCodec
import com.velvatra.mercury.library.socket.model.SocketStatus
import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import mercury.socket.SocketConnection

/** Last stage of the pipeline: turns whole frames into AccessMessages for the connection. */
class SocketHandler(private val socket: SocketConnection) : ChannelInboundHandlerAdapter() {

    override fun channelActive(ctx: ChannelHandlerContext) {
        socket.stateListener?.invoke(SocketStatus.ACTIVE)
        super.channelActive(ctx)
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        socket.stateListener?.invoke(SocketStatus.INACTIVE)
        super.channelInactive(ctx)
    }

    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        val frame = msg as ByteBuf
        try {
            val message = PrefixCodec.decode(frame)
            // A heartbeat reply (magic 0, like the heartbeat) is a pong; the rest are messages.
            if (message.magic == 0) socket.readyListener?.invoke() else socket.messageListener?.invoke(message)
        } finally {
            frame.release()
        }
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        socket.failureListener?.invoke(ctx.channel().remoteAddress()?.toString() ?: "", cause)
        ctx.close()
    }
}
