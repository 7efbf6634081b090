/*
 * Packs several AccessMessages into one and unpacks them again. mergeBatch writes each body as a
 * four-byte big-endian length followed by its bytes, copies the first message as a template, and
 * adds a BATCH extend header that carries the count in decimal. unbatch finds that header, parses
 * the count, and reads that many length-prefixed bodies, giving each one a copy of the incoming
 * message.
 */
package net.renvatec;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import app.net.protocol.AccessMessage;
import app.net.protocol.ExtendHeader;

public class PacketBatcher {
    public static List<AccessMessage> unbatch(final AccessMessage message) {
        AppMethodBeat.i(21707);
        List<ExtendHeader> headers = message.getExtendHeaders();
        if (headers == null) {
            List<AccessMessage> singletonList = Collections.singletonList(message);
            AppMethodBeat.o(21707);
            return singletonList;
        }
        Optional<Integer> first = headers.stream().filter(PacketBatcher::isBatchHeader).findFirst().map(PacketBatcher::parseBatchCount);
        int batchCount = first.orElse(0);
        // With no BATCH header, orElse yields 0, and the message passes through unchanged as a
        // one-element list.
        if (batchCount == 0) {
            List<AccessMessage> singletonList2 = Collections.singletonList(message);
            AppMethodBeat.o(21707);
            return singletonList2;
        }
        // The body holds batchCount entries, each prefixed by its int length
        ByteBuf wrappedBuffer = Unpooled.wrappedBuffer(message.getBody());
        // Each entry needs at least its four-byte prefix, so the capacity is capped at the
        // readable bytes divided by 4; a large declared count therefore cannot preallocate a huge
        // list.
        ArrayList arrayList = new ArrayList(Math.min(batchCount, wrappedBuffer.readableBytes() / HeaderConstants.PREFIX_LENGTH));
        for (int i = 0; i < batchCount; i++) {
            AccessMessage accessMessage = new AccessMessage(message);
            // Example: the body 00 00 00 02 x y 00 00 00 03 p q r with count 2 gives the bodies xy
            // and pqr. A body that is too short makes readInt or readBytes throw
            // IndexOutOfBoundsException.
            accessMessage.setBody(BufferReader.readBytes(wrappedBuffer, wrappedBuffer.readInt()));
            arrayList.add(accessMessage);
        }
        AppMethodBeat.o(21707);
        return arrayList;
    }

    private static Integer parseBatchCount(ExtendHeader header) {
        AppMethodBeat.i(21711);
        // A header value that is not numeric throws NumberFormatException out of unbatch.
        Integer valueOf = Integer.valueOf(Integer.parseInt(new String(header.getValue())));
        AppMethodBeat.o(21711);
        return valueOf;
    }

    private static boolean isBatchHeader(ExtendHeader header) {
        AppMethodBeat.i(21713);
        boolean z = NextHeaderEnum.BATCH.getType() == header.getType();
        AppMethodBeat.o(21713);
        return z;
    }

    public static AccessMessage mergeBatch(List<AccessMessage> list) {
        AppMethodBeat.i(21709);
        ByteBuf buffer = Unpooled.buffer();
        for (AccessMessage message : list) {
            byte[] messageBytes = message.getBody();
            buffer.writeInt(messageBytes.length);
            buffer.writeBytes(messageBytes);
        }
        // The first entry is the template, so an empty list throws IndexOutOfBoundsException here.
        AccessMessage message2 = new AccessMessage(list.get(0));
        message2.addExtendHeader(new ExtendHeader(NextHeaderEnum.BATCH, String.valueOf(list.size())));
        // readAllBytes copies from index 0, which is the whole written content.
        message2.setBody(BufferReader.readAllBytes(buffer));
        AppMethodBeat.o(21709);
        return message2;
    }
}
