package codec;

import app.net.protocol.AccessMessage;
import app.net.protocol.ExtendHeader;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;
import net.renvatec.BufferReader;
import net.renvatec.VarintCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mercury frame codec. A frame is: magic(1) command(1) version(1) length(4) code(1)
 * headerCount(1) {type(1) size(varint) data}* payload, where length counts the bytes after
 * the code byte (so LengthFieldBasedFrameDecoder(max, 3, 4, 1, 0) cuts whole frames).
 * Outbound it encodes AccessMessages; inbound bytes pass through to the frame decoder.
 */
public class PrefixCodec extends MessageToByteEncoder<AccessMessage> {
    @Override
    protected void encode(ChannelHandlerContext ctx, AccessMessage msg, ByteBuf out) {
        encode(msg, out);
    }

    public static void encode(AccessMessage msg, ByteBuf out) {
        out.writeByte(msg.getMagic());
        out.writeByte(msg.getCommand());
        out.writeByte(msg.getProtocolVersion());
        int lengthIndex = out.writerIndex();
        out.writeInt(0);
        out.writeByte(msg.getCode());
        int start = out.writerIndex();
        List<ExtendHeader> headers = msg.getExtendHeaders();
        out.writeByte(headers.size());
        for (ExtendHeader h : headers) {
            byte[] v = h.getValue() == null ? BufferReader.EMPTY_BYTES : h.getValue();
            out.writeByte(h.getType());
            VarintCodec.writeInt32(v.length, out);
            out.writeBytes(v);
        }
        out.writeBytes(msg.getPayload());
        out.setInt(lengthIndex, out.writerIndex() - start);
    }

    /** Reads one whole frame, as cut by the frame decoder. */
    public static AccessMessage decode(ByteBuf in) {
        AccessMessage msg = new AccessMessage();
        msg.setMagic(in.readUnsignedByte());
        msg.setCommand(in.readUnsignedByte());
        msg.setProtocolVersion(in.readUnsignedByte());
        int length = in.readInt();
        msg.setCode(in.readUnsignedByte());
        int end = in.readerIndex() + length;
        int count = in.readUnsignedByte();
        List<ExtendHeader> headers = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            byte type = in.readByte();
            headers.add(new ExtendHeader(type, BufferReader.readBytes(in, VarintCodec.readInt32(in))));
        }
        msg.setExtendHeaders(headers);
        msg.setPayload(BufferReader.readBytes(in, end - in.readerIndex()));
        return msg;
    }
}
