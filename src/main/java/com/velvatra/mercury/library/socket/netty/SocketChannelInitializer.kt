/*
 * Sets up the Netty pipeline for each new channel of the socket connection given at construction.
 * Netty calls initChannel once per channel. That call casts the channel to SocketChannel and adds
 * three handlers in order: a prefix codec, a length-based frame decoder, and a SocketHandler bound
 * to the shared connection.
 */
package com.velvatra.mercury.library.socket.netty

import com.bx.calmelor.trace.core.AppMethodBeat
import io.netty.channel.Channel
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelPipeline
import io.netty.channel.socket.SocketChannel
import mercury.socket.SocketConnection
import io.netty.handler.codec.LengthFieldBasedFrameDecoder as LengthFieldFrameDecoder
import codec.PrefixCodec

class SocketChannelInitializer(socket: SocketConnection) :  ChannelInitializer<Channel>() {

    private val socket: SocketConnection

    init {
        AppMethodBeat.i(488)
        this.socket = socket
        AppMethodBeat.o(488)
    }

    override fun initChannel(channel: Channel) {
        AppMethodBeat.i(487)
        // The cast throws ClassCastException if the initializer is attached to a channel that is
        // not a SocketChannel.
        initPipeline(channel as SocketChannel)
        AppMethodBeat.o(487)
    }

    /**
     * The frame decoder reads a 4-byte length at offset 3, adds 1, and strips nothing, so a length
     * value of 10 gives a 3+4+10+1 = 18-byte frame. Because failFast is false, a frame that is too
     * long is rejected only after it has been read in full.
     */
    protected fun initPipeline(channel: SocketChannel) {
        AppMethodBeat.i(486)
        val pipeline: ChannelPipeline = channel.pipeline()
        pipeline.addLast(PrefixCodec())
        //添加解码器,通过prefix后四位确认整个packet的总长度,拼出一个完整的packet后发出;
        pipeline.addLast(
            LengthFieldFrameDecoder(
                MAX_FRAME_LENGTH,
                3,
                4,
                1,
                0,
                false
            )
        )
        //添加消息处理层
        pipeline.addLast(SocketHandler(socket))
        AppMethodBeat.o(486)
    }

    companion object {

        //frameLength的长度规定在4M内
        private const val MAX_FRAME_LENGTH = 4194304

        init {
            AppMethodBeat.i(489)
            AppMethodBeat.o(489)
        }
    }
}
