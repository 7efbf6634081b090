/*
 * Checks that frames written by PrefixCodec come back whole through Netty's
 * LengthFieldBasedFrameDecoder. One EmbeddedChannel encodes an AccessMessage, and a second one
 * cuts the frame back out before PrefixCodec.decode reads it. Each pipeline test builds its
 * message with message() and sends it through roundTrip, including a batch made by PacketBatcher
 * that is split again after the trip. The last test checks AccessMessage.trim on its own.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.net.protocol.AccessMessage;
import app.net.protocol.ExtendHeader;
import com.velvatra.platform.mercury.common.global.CommandEnum;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;
import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import java.util.Arrays;
import java.util.List;
import net.renvatec.PacketBatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tunnel framing: frames written by PrefixCodec are cut whole by the pipeline's frame decoder. */
@RunWith(RobolectricTestRunner.class)
public class PrefixCodecTest {

    /**
     * Every message gets the same magic, command, version 4 and MSG_ID extend header "42", so the
     * tests differ only in body.
     */
    private static AccessMessage message(String body) {
        AccessMessage m = new AccessMessage();
        m.setMagic(0xF5);
        m.setCommand(CommandEnum.SERVER_PUSH.getCommand());
        m.setProtocolVersion(4);
        m.addExtendHeader(new ExtendHeader(NextHeaderEnum.MSG_ID, "42"));
        m.setBody(body.getBytes());
        return m;
    }

    /** Encodes through the pipeline and decodes the frames that the frame decoder cuts. */
    private static AccessMessage roundTrip(EmbeddedChannel out, EmbeddedChannel in, AccessMessage m) {
        // With PrefixCodec as the channel's only handler, the message comes out as one ByteBuf.
        out.writeOutbound(m);
        ByteBuf bytes = out.readOutbound();
        // Fed in two parts: the decoder waits for the whole frame.
        in.writeInbound(bytes.retainedSlice(0, 5));
        assertNull(in.readInbound());
        in.writeInbound(bytes.retainedSlice(5, bytes.readableBytes() - 5));
        // Both slices own references by now, so the original's reference is given up here.
        bytes.release();
        ByteBuf frame = in.readInbound();
        try {
            // No bytes are stripped, so decode sees the whole frame with its prefix; the finally
            // block releases the frame even if decode throws.
            return PrefixCodec.decode(frame);
        } finally {
            frame.release();
        }
    }

    @Test
    public void frameRoundTripsThroughPipeline() {
        EmbeddedChannel out = new EmbeddedChannel(new PrefixCodec());
        // Netty's arguments give frames of at most 4194304 bytes, a 4-byte length at offset 3, a
        // length adjustment of 1 and nothing stripped, so a frame spans 3 + 4 + length + 1 bytes.
        EmbeddedChannel in = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(4194304, 3, 4, 1, 0, false));
        AccessMessage m = message("{\"type\":\"hello\"}");
        m.setCode(3);
        AccessMessage got = roundTrip(out, in, m);
        // The getters are named differently from the setters: setCommand/getCmd,
        // setProtocolVersion/getVersion, setBody/getPayload.
        assertEquals(0xF5, got.getMagic());
        assertEquals(CommandEnum.SERVER_PUSH.getCommand(), got.getCmd());
        assertEquals(4, got.getVersion());
        assertEquals(3, got.getCode());
        assertEquals(NextHeaderEnum.MSG_ID.getType(), got.getHeaders().get(0).getHeaderType());
        assertEquals("42", new String(got.getHeaders().get(0).getHeaderData()));
        assertEquals("{\"type\":\"hello\"}", new String(got.getPayload()));
    }

    @Test
    public void batchedFrameSplitsIntoItsMessages() {
        // The two messages are merged into one AccessMessage before encoding, and unbatch must
        // return them in order.
        AccessMessage batch = PacketBatcher.mergeBatch(Arrays.asList(message("a"), message("bc")));
        EmbeddedChannel out = new EmbeddedChannel(new PrefixCodec());
        EmbeddedChannel in = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(4194304, 3, 4, 1, 0, false));
        List<AccessMessage> parts = PacketBatcher.unbatch(roundTrip(out, in, batch));
        assertEquals(2, parts.size());
        assertArrayEquals("a".getBytes(), parts.get(0).getBody());
        assertArrayEquals("bc".getBytes(), parts.get(1).getBody());
    }

    @Test
    public void trimCutsLargePayloadOnly() {
        AccessMessage small = message("x");
        small.trim();
        assertEquals(1, small.getPayload().length);
        // 5000 'y' characters give a 5000-byte body, cut to exactly TRIM_SIZE, while the 1-byte
        // body above is left whole.
        AccessMessage large = message(new String(new char[5000]).replace('\0', 'y'));
        large.trim();
        assertEquals(AccessMessage.TRIM_SIZE, large.getPayload().length);
    }
}
