/*
 * Turns Netty ByteBuf contents into byte arrays and strings. readBytes and readString consume
 * bytes from the reader index, while readAllBytes copies everything written and leaves the reader
 * index where it was.
 */
package net.renvatec;

import com.bx.calmelor.trace.core.AppMethodBeat;

import io.netty.buffer.ByteBuf;

public class BufferReader {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static byte[] readBytes(ByteBuf buff, int Size) {
        AppMethodBeat.i(21776);
        // A zero or negative size returns the shared empty array without reading the buffer.
        if (Size <= 0) {
            byte[] bArr = EMPTY_BYTES;
            AppMethodBeat.o(21776);
            return bArr;
        }
        // The size is checked before allocating, so a length too large for the buffer fails rather
        // than allocating a large array.
        if (Size > buff.readableBytes()) {
            IndexOutOfBoundsException indexOutOfBoundsException = new IndexOutOfBoundsException("length " + Size + " exceeds readable bytes " + buff.readableBytes());
            AppMethodBeat.o(21776);
            throw indexOutOfBoundsException;
        }
        byte[] data = new byte[Size];
        buff.readBytes(data);
        AppMethodBeat.o(21776);
        return data;
    }

    public static byte[] readAllBytes(ByteBuf buff) {
        AppMethodBeat.i(21779);
        buff.markReaderIndex();
        // Rewinding to 0 includes bytes that were already consumed.
        buff.readerIndex(0);
        byte[] data = new byte[buff.readableBytes()];
        buff.readBytes(data);
        buff.resetReaderIndex();
        AppMethodBeat.o(21779);
        return data;
    }

    public static String readString(ByteBuf buff, int Size) {
        AppMethodBeat.i(21781);
        // A non-positive size gives null, not an empty string, and the bytes are decoded with the
        // platform default charset.
        if (Size <= 0) {
            AppMethodBeat.o(21781);
            return null;
        }
        byte[] buffer = readBytes(buff, Size);
        String str = new String(buffer);
        AppMethodBeat.o(21781);
        return str;
    }

    public static int toUnsignedInt(byte n) {
        // Example: byte -1 (0xFF) gives 255.
        return n & 255;
    }
}
