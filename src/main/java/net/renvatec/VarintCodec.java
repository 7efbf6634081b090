/*
 * Encodes and decodes unsigned base-128 varints. Each byte carries seven value bits, lowest group
 * first, and the 0x80 bit marks that another byte follows. Values are split with >>>, so a
 * negative int always takes five bytes and a negative long ten. The same format is read and
 * written on byte arrays, java.nio ByteBuffers and Netty ByteBufs, and the size helpers give the
 * encoded length so callers can size arrays first. Example: 300 encodes as 0xAC 0x02.
 */
package net.renvatec;

import com.bx.calmelor.trace.core.AppMethodBeat;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;

public class VarintCodec {
    /**
     * Five bytes hold any int (ceil(32 / 7)), and ten bytes hold any long (ceil(64 / 7)).
     */
    public static final int MAX_INT32_BYTES = 5;
    public static final int MAX_INT64_BYTES = 10;

    private VarintCodec() {
    }

    public static byte[] toVarintBytes(int v) {
        AppMethodBeat.i(21733);
        // sizeOfInt32 sizes the array exactly, so encodeInt32To fills it with no slack.
        byte[] data = new byte[sizeOfInt32(v)];
        encodeInt32To(v, data, 0);
        AppMethodBeat.o(21733);
        return data;
    }

    /**
     * Returns the index just past the varint and stores the value in value[0], so callers can
     * chain reads by passing the result back as pos.
     */
    public static int decodeInt32(byte[] b, int pos, int[] value) {
        AppMethodBeat.i(21736);
        int p = pos;
        int v = 0;
        // s runs through 0, 7, 14, 21 and 28, so at most five bytes are read. A fifth byte that
        // still has its continuation bit set throws, and reading past the array end throws
        // ArrayIndexOutOfBoundsException.
        for (int s = 0; s < 32; s += 7) {
            int pos2 = p + 1;
            byte d = b[p];
            v |= (d & Byte.MAX_VALUE) << s;
            if ((d & 0x80) == 0) {
                value[0] = v;
                AppMethodBeat.o(21736);
                return pos2;
            }
            p = pos2;
        }
        IndexOutOfBoundsException indexOutOfBoundsException = new IndexOutOfBoundsException("varint too long");
        AppMethodBeat.o(21736);
        throw indexOutOfBoundsException;
    }

    /**
     * Writes from pos and returns the index after the last byte; b must have sizeOfInt32(v) free
     * bytes starting at pos.
     */
    public static int encodeInt32To(int v, byte[] b, int pos) {
        int p = pos;
        int v2 = v;
        while (true) {
            int n = v2 & 127;
            v2 >>>= 7;
            int pos2 = p + 1;
            b[p] = (byte) (n + (v2 != 0 ? 128 : 0));
            if (v2 == 0) {
                return pos2;
            }
            p = pos2;
        }
    }

    public static int readInt32(ByteBuffer buf) {
        AppMethodBeat.i(21739);
        byte tmp = buf.get();
        // Unrolled decoding: a byte that is non-negative as a signed Java byte has its high bit
        // clear and ends the varint, so it is shifted in without a mask, while a negative byte is
        // masked to seven bits and reading continues. Example: for 0xAC 0x02, 0xAC gives 44, and
        // 44 | (2 << 7) is 300.
        if (tmp >= 0) {
            int i = tmp;
            AppMethodBeat.o(21739);
            return i;
        }
        int result = tmp & Byte.MAX_VALUE;
        byte tmp2 = buf.get();
        if (tmp2 >= 0) {
            int result2 = result | (tmp2 << 7);
            AppMethodBeat.o(21739);
            return result2;
        }
        int result3 = result | ((tmp2 & Byte.MAX_VALUE) << 7);
        byte tmp3 = buf.get();
        if (tmp3 >= 0) {
            int result4 = result3 | (tmp3 << 14);
            AppMethodBeat.o(21739);
            return result4;
        }
        int result5 = result3 | ((tmp3 & Byte.MAX_VALUE) << 14);
        byte tmp4 = buf.get();
        if (tmp4 >= 0) {
            int result6 = result5 | (tmp4 << 21);
            AppMethodBeat.o(21739);
            return result6;
        }
        int result7 = result5 | ((tmp4 & Byte.MAX_VALUE) << 21);
        byte tmp5 = buf.get();
        // Shifting by 28 keeps only the low four bits of the fifth byte. Longer encodings, such as
        // a ten-byte 64-bit varint, are consumed up to the first byte with the high bit clear and
        // keep only their low 32 bits; running out of bytes throws BufferUnderflowException.
        int i2 = result7 | (tmp5 << 28);
        // Skip the remaining continuation bytes
        if (tmp5 < 0) {
            do {
                tmp5 = buf.get();
            } while (tmp5 < 0);
        }
        AppMethodBeat.o(21739);
        return i2;
    }

    public static int readInt32(ByteBuf buff) {
        AppMethodBeat.i(21741);
        // Uses the same decoding as the ByteBuffer overload, but through readByte, so the reader
        // index advances; missing bytes throw IndexOutOfBoundsException.
        byte tmpZero = buff.readByte();
        if (tmpZero >= 0) {
            int i = tmpZero;
            AppMethodBeat.o(21741);
            return i;
        }
        int result = tmpZero & Byte.MAX_VALUE;
        byte tmpOne = buff.readByte();
        if (tmpOne >= 0) {
            int result2 = result | (tmpOne << 7);
            AppMethodBeat.o(21741);
            return result2;
        }
        int result3 = result | ((tmpOne & Byte.MAX_VALUE) << 7);
        byte tmpTwo = buff.readByte();
        if (tmpTwo >= 0) {
            int result4 = result3 | (tmpTwo << 14);
            AppMethodBeat.o(21741);
            return result4;
        }
        int result5 = result3 | ((tmpTwo & Byte.MAX_VALUE) << 14);
        byte tmpThree = buff.readByte();
        if (tmpThree >= 0) {
            int result6 = result5 | (tmpThree << 21);
            AppMethodBeat.o(21741);
            return result6;
        }
        int result7 = result5 | ((tmpThree & Byte.MAX_VALUE) << 21);
        byte tmpFour = buff.readByte();
        int i2 = result7 | (tmpFour << 28);
        // Skip the remaining continuation bytes
        if (tmpFour < 0) {
            do {
                tmpFour = buff.readByte();
            } while (tmpFour < 0);
        }
        AppMethodBeat.o(21741);
        return i2;
    }

    public static void writeInt32(int v, ByteBuffer data) {
        AppMethodBeat.i(21742);
        int value = v;
        while (true) {
            int temp = value & 127;
            value >>>= 7;
            // The last group is written without 0x80 and every earlier group has it set; a
            // ByteBuffer without room throws BufferOverflowException.
            if (value == 0) {
                data.put((byte) temp);
                AppMethodBeat.o(21742);
                return;
            }
            data.put((byte) (temp | 0x80));
        }
    }

    public static void writeInt32(int v, ByteBuf data) {
        AppMethodBeat.i(21745);
        int value = v;
        while (true) {
            int temp = value & 127;
            value >>>= 7;
            if (value == 0) {
                // writeByte grows the ByteBuf up to its maximum capacity, unlike the fixed-size
                // ByteBuffer overload.
                data.writeByte((byte) temp);
                AppMethodBeat.o(21745);
                return;
            }
            data.writeByte((byte) (temp | 0x80));
        }
    }

    public static long readInt64(ByteBuffer buff) {
        AppMethodBeat.i(21748);
        // Same scheme widened to long: masking with 127 removes the sign extension of (long)
        // buff.get(), and up to ten bytes are read.
        long tmp = (long) buff.get();
        if (tmp >= 0) {
            AppMethodBeat.o(21748);
            return tmp;
        }
        long result = tmp & 127;
        long tmp2 = (long) buff.get();
        if (tmp2 >= 0) {
            tmp = result | (tmp2 << 7);
            AppMethodBeat.o(21748);
            return tmp;
        }
        long result3 = result | ((tmp2 & 127) << 7);
        long result4 = (long) buff.get();
        if (result4 >= 0) {
            tmp = result3 | (result4 << 14);
            AppMethodBeat.o(21748);
            return tmp;
        }
        long result5 = result3 | ((result4 & 127) << 14);
        long result6 = (long) buff.get();
        if (result6 >= 0) {
            tmp = result5 | (result6 << 21);
            AppMethodBeat.o(21748);
            return tmp;
        }
        long result7 = result5 | ((result6 & 127) << 21);
        long result8 = (long) buff.get();
        if (result8 >= 0) {
            tmp = result7 | (result8 << 28);
            AppMethodBeat.o(21748);
            return tmp;
        }
        long result9 = result7 | ((result8 & 127) << 28);
        long result10 = (long) buff.get();
        if (result10 >= 0) {
            tmp = result9 | (result10 << 35);
            AppMethodBeat.o(21748);
            return tmp;
        }
        long result11 = result9 | ((result10 & 127) << 35);
        long result12 = (long) buff.get();
        if (result12 >= 0) {
            tmp = result11 | (result12 << 42);
            AppMethodBeat.o(21748);
            return tmp;
        }
        long result13 = result11 | ((result12 & 127) << 42);
        long result14 = (long) buff.get();
        if (result14 >= 0) {
            tmp = result13 | (result14 << 49);
            AppMethodBeat.o(21748);
            return tmp;
        }
        long result15 = result13 | ((result14 & 127) << 49);
        long result16 = (long) buff.get();
        if (result16 >= 0) {
            tmp = result15 | (result16 << 56);
            AppMethodBeat.o(21748);
            return tmp;
        }
        // The tenth byte supplies only bit 63, because a shift by 63 keeps just its lowest bit.
        // Its continuation bit is not checked and no further byte is read. Example: -1L arrives as
        // nine 0xFF bytes followed by 0x01.
        tmp = result15 | (((result16 & 127) << 56) | (((long) buff.get()) << 63));
        AppMethodBeat.o(21748);
        return tmp;
    }

    public static void writeInt64(long v, ByteBuffer data) {
        AppMethodBeat.i(21751);
        long value = v;
        while (true) {
            // Casting to int before masking loses nothing, since only the low seven bits are kept.
            int temp = ((int) value) & 127;
            value >>>= 7;
            if (value == 0) {
                data.put((byte) temp);
                AppMethodBeat.o(21751);
                return;
            }
            data.put((byte) (temp | 0x80));
        }
    }

    public static int sizeOfInt32(int v) {
        int s = 0;
        int i = v;
        // The do-while always counts at least one byte, so 0 and 127 need 1, 128 needs 2, and -1
        // needs 5.
        do {
            s++;
            i >>>= 7;
        } while (i != 0);
        return s;
    }

    public static int sizeOfInt64(long v) {
        int s = 0;
        long i = v;
        // -1L needs 10 bytes and Long.MAX_VALUE needs 9.
        do {
            s++;
            i >>>= 7;
        } while (i != 0);
        return s;
    }
}
