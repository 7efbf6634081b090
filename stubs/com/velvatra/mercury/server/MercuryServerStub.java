package com.velvatra.mercury.server;

import app.net.protocol.AccessMessage;
import codec.PrefixCodec;
import com.velvatra.platform.mercury.common.global.CommandEnum;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the Mercury long-connection server, on this machine: it speaks the tunnel's own
 * framing (codec.PrefixCodec), answers handshakes and heartbeats, records what clients send and
 * pushes SERVER_PUSH frames to every connected client. Point Config (DEV env, setPort) at it.
 */
public class MercuryServerStub {
    private final NioEventLoopGroup group = new NioEventLoopGroup(1);
    private final List<Channel> clients = new CopyOnWriteArrayList<>();
    public final List<AccessMessage> received = new CopyOnWriteArrayList<>();
    private Channel server;

    /** Listens on the given port of localhost (0: any free port); returns the port. */
    public int start(int port) throws InterruptedException {
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new PrefixCodec(),
                                new LengthFieldBasedFrameDecoder(4194304, 3, 4, 1, 0, false),
                                new Handler());
                    }
                }).bind("localhost", port).sync().channel();
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** Sends a server push with the given body to every client. */
    public void push(byte[] body) {
        AccessMessage m = new AccessMessage();
        m.setMagic(0xF5);
        m.setCommand(CommandEnum.SERVER_PUSH.getCommand());
        m.setProtocolVersion(4);
        m.setPayload(body);
        for (Channel c : clients) {
            c.writeAndFlush(new AccessMessage(m));
        }
    }

    public void stop() {
        for (Channel c : clients) {
            c.close();
        }
        if (server != null) {
            server.close();
        }
        group.shutdownGracefully();
    }

    private class Handler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            clients.add(ctx.channel());
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            clients.remove(ctx.channel());
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            ByteBuf frame = (ByteBuf) msg;
            AccessMessage in;
            try {
                in = PrefixCodec.decode(frame);
            } finally {
                frame.release();
            }
            received.add(in);
            if (in.getMagic() == 0) {
                ctx.writeAndFlush(new AccessMessage()); // pong
            } else if (in.getCommand() == CommandEnum.CLIENT_HAND_SHAKE.getCommand()) {
                AccessMessage reply = new AccessMessage();
                reply.setMagic(0xF5);
                reply.setCommand(CommandEnum.SERVER_HAND_SHAKE.getCommand());
                reply.setProtocolVersion(4);
                reply.setPayload("{}".getBytes());
                ctx.writeAndFlush(reply);
            }
        }
    }
}
