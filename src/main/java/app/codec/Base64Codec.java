/*
 * Converts byte arrays to standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding and no
 * line breaks) and back. A static initializer fills an encode table and a decode table once.
 * encode indexes the encode table with 6-bit groups, while decode and isBase64Char read the decode
 * table. decode first strips whitespace in place with compactWhitespace and accepts padding only
 * in the last quartet. Both public methods return null for null input, and decode also returns
 * null for any malformed text.
 */
package app.codec;

import com.bx.calmelor.trace.core.AppMethodBeat;

public final class Base64Codec {

    private static final int BITS_PER_TRIPLE = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int DECODE_TABLE_SIZE = 128;
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final char PAD_CHAR = '=';
    private static final boolean LINE_BREAKS_ENABLED = false;
    /**
     * Maps an ASCII code to its 6-bit value 0–63, or to -1 for anything else, including '=' and
     * whitespace; only chars below 128 may index it.
     */
    private static final byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];
    private static final char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

    private static final int SIGN_BIT_MASK = -128;
    private static final int NIBBLE_SHIFT = 16;
    private static final int NIBBLE_BITS = 4;

    static {
        // 初始化解码表：所有非法字符默认映射为 -1
        for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // 初始化编码表
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 判断指定字符是否属于 Base64 字符集
     * 仅对 ASCII 范围内的字符做查表并判断是否有效
     */
    private static boolean isBase64Char(char ch) {
        // The range check must come first: a char of 128 or more would index past the table and
        // throw.
        return ch < DECODE_TABLE_SIZE && DECODE_TABLE[ch] != -1;
    }

    /**
     * Base64 编码实现：将二进制数据转换成 Base64 文本
     * 使用位掩码技巧来处理字节中的符号扩展问题，确保正确解析 0-255 范围的值
     */
    public static String encode(byte[] bytes) {
        // Each return path calls AppMethodBeat.o with the same number given to AppMethodBeat.i
        // here, so any added early return needs the same pairing.
        AppMethodBeat.i(7263);
        if (bytes == null) {
            AppMethodBeat.o(7263);
            return null;
        }
        int bitLength = bytes.length * BITS_PER_BYTE;
        if (bitLength == 0) {
            AppMethodBeat.o(7263);
            return "";
        }

        int leftover = bitLength % BITS_PER_TRIPLE;
        int tripleCount = bitLength / BITS_PER_TRIPLE;
        // Each started group of 3 bytes yields 4 chars: 1 or 2 bytes give 4 chars, and 4 bytes (32
        // bits, leftover 8) give 8.
        int outBuffSize = (leftover != 0) ? (tripleCount + 1) * 4 : tripleCount * 4;
        char[] outBuff = new char[outBuffSize];
        int byteOffset = 0;
        int charOffset = 0;

        // Example: 'Man' (77, 97, 110) gives indexes 19, (1<<4)|6=22, (1<<2)|1=5 and 110&63=46,
        // which is "TWFu".
        for (int i = 0; i < tripleCount; i++) {
            int byte1 = bytes[byteOffset++];
            int byte2 = bytes[byteOffset++];
            int byte3 = bytes[byteOffset++];

            byte nibbleLow = (byte) (byte2 & 0b1111);
            byte twoBitHi = (byte) (byte1 & 0b11);

            // Java bytes are signed, so shifting a negative value fills in ones from the sign, and
            // the XOR clears those bits before the cast. For 0x80 (-128), -128>>2 is 0x...E0, XOR
            // 0xC0 gives 0x...20, and the cast keeps 32.
            int k1 = byte1 >> 2;
            if ((byte1 & (~0x7F)) != 0) {
                k1 ^= 0b11000000;
            }
            byte first6 = (byte) k1;

            int k2 = byte2 >> 4;
            if ((byte2 & (~0x7F)) != 0) {
                k2 ^= 0b11110000;
            }
            byte second6 = (byte) k2;

            // The same correction applies here, with 0xF0 after a shift of 4 and 0xFC after a
            // shift of 6.
            int k3 = byte3 >> 6;
            if ((byte3 & (~0x7F)) != 0) {
                k3 ^= 0b11111100;
            }
            byte third6 = (byte) k3;

            outBuff[charOffset++] = ENCODE_TABLE[first6];
            outBuff[charOffset++] = ENCODE_TABLE[(twoBitHi << 4) | second6];
            outBuff[charOffset++] = ENCODE_TABLE[(nibbleLow << 2) | third6];
            outBuff[charOffset++] = ENCODE_TABLE[byte3 & 0b111111];
        }

        // With one byte left, two chars carry its 8 bits and two '=' follow, so 'M' (77) becomes
        // "TQ==".
        if (leftover == BITS_PER_BYTE) {
            int lastByte = bytes[byteOffset];
            byte twoBitHi = (byte) (lastByte & 0b11);
            int k1 = lastByte >> 2;
            byte sixBits = (byte) ((lastByte & (~0x7F)) != 0 ? (k1 ^ 0b11000000) : k1);
            outBuff[charOffset++] = ENCODE_TABLE[sixBits];
            outBuff[charOffset++] = ENCODE_TABLE[twoBitHi << 4];
            outBuff[charOffset++] = PAD_CHAR;
            outBuff[charOffset] = PAD_CHAR;
        } else if (leftover == BITS_PER_TRIPLE - BITS_PER_BYTE) {
            // With two bytes left, three chars carry the 16 bits and one '=' follows, so "Ma"
            // becomes "TWE=".
            int lastPart = bytes[byteOffset++];
            int lastPart2 = bytes[byteOffset];
            byte fourBitHi = (byte) (lastPart2 & 0b1111);
            byte twoBitHi = (byte) (lastPart & 0b11);

            int k1 = lastPart >> 2;
            byte firstSix = (byte) ((lastPart & (~0x7F)) != 0 ? (k1 ^ 0b11000000) : k1);

            int k2 = lastPart2 >> 4;
            byte secondSix = (byte) ((lastPart2 & (~0x7F)) != 0 ? (k2 ^ 0b11110000) : k2);

            outBuff[charOffset++] = ENCODE_TABLE[firstSix];
            outBuff[charOffset++] = ENCODE_TABLE[secondSix | (twoBitHi << 4)];
            outBuff[charOffset++] = ENCODE_TABLE[fourBitHi << 2];
            outBuff[charOffset] = PAD_CHAR;
        }
        String encoded = new String(outBuff);
        AppMethodBeat.o(7263);
        return encoded;
    }

    /**
     * 解码 Base64 字符串为二进制数据
     */
    public static byte[] decode(String base64Str) {
        AppMethodBeat.i(7265);
        if (base64Str == null) {
            AppMethodBeat.o(7265);
            return null;
        }
        char[] base64Data = base64Str.toCharArray();
        // Only the first len chars of base64Data are meaningful after this, so the multiple-of-4
        // check counts real characters only.
        int len = compactWhitespace(base64Data);
        if (len % 4 != 0) {
            AppMethodBeat.o(7265);
            return null;
        }
        int quartetCount = len / 4;
        if (quartetCount == 0) {
            byte[] empty = new byte[0];
            AppMethodBeat.o(7265);
            return empty;
        }
        byte tmp1, tmp2, tmp3, tmp4;
        // This array is sized for a full final quartet; the padded branches below copy into a
        // shorter array instead.
        byte[] resultBytes = new byte[quartetCount * 3];
        int dataIndex = 0, resultIndex = 0;

        // Every quartet but the last must hold four alphabet chars, so a '=' here makes the call
        // return null.
        for (int i = 0; i < quartetCount - 1; i++) {
            char c1 = base64Data[dataIndex++];
            char c2 = base64Data[dataIndex++];
            char c3 = base64Data[dataIndex++];
            char c4 = base64Data[dataIndex++];
            if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3) || !isBase64Char(c4)) {
                AppMethodBeat.o(7265);
                return null;
            }
            tmp1 = DECODE_TABLE[c1];
            tmp2 = DECODE_TABLE[c2];
            tmp3 = DECODE_TABLE[c3];
            tmp4 = DECODE_TABLE[c4];
            // The values are 0–63, so no sign bits leak in, and the casts drop any overflow. For
            // "TWFu", the values 19, 22, 5 and 46 give 76|1=77, 96|1=97, and 320|46=366, which the
            // cast turns into 110.
            resultBytes[resultIndex++] = (byte) ((tmp1 << 2) | (tmp2 >> 4));
            resultBytes[resultIndex++] = (byte) (((tmp2 & 0b1111) << 4) | ((tmp3 >> 2) & 0b1111));
            resultBytes[resultIndex++] = (byte) ((tmp3 << 6) | tmp4);
        }

        // The last quartet is handled apart because only it may end in padding, though its first
        // two chars must still be real.
        char c1 = base64Data[dataIndex++];
        char c2 = base64Data[dataIndex++];
        if (!isBase64Char(c1) || !isBase64Char(c2)) {
            AppMethodBeat.o(7265);
            return null;
        }
        tmp1 = DECODE_TABLE[c1];
        tmp2 = DECODE_TABLE[c2];
        char c3 = base64Data[dataIndex++];
        char c4 = base64Data[dataIndex];
        if (!isBase64Char(c3) || !isBase64Char(c4)) {
            // "xx==" carries one byte, and the low 4 bits of the second value lie outside it, so
            // they must be zero or the text is rejected.
            if (isPadChar(c3) && isPadChar(c4)) {
                if ((tmp2 & 0b1111) != 0) {
                    AppMethodBeat.o(7265);
                    return null;
                }
                // At this point resultIndex equals (quartetCount - 1) * 3, the first free slot in
                // the shorter copy.
                byte[] tmp = new byte[(quartetCount - 1) * 3 + 1];
                System.arraycopy(resultBytes, 0, tmp, 0, (quartetCount - 1) * 3);
                tmp[resultIndex] = (byte) ((tmp1 << 2) | (tmp2 >> 4));
                AppMethodBeat.o(7265);
                return tmp;
            } else {
                // "xxx=" carries two bytes, and the low 2 bits of the third value must be zero.
                // Any other mix, such as "xx=x" or a non-alphabet char, returns null.
                if (!isPadChar(c3) && isPadChar(c4)) {
                    tmp3 = DECODE_TABLE[c3];
                    if ((tmp3 & 3) != 0) {
                        AppMethodBeat.o(7265);
                        return null;
                    }
                    byte[] tmp = new byte[(quartetCount - 1) * 3 + 2];
                    System.arraycopy(resultBytes, 0, tmp, 0, (quartetCount - 1) * 3);
                    tmp[resultIndex++] = (byte) ((tmp1 << 2) | (tmp2 >> 4));
                    tmp[resultIndex] = (byte) (((tmp2 & 0b1111) << 4) | ((tmp3 >> 2) & 0b1111));
                    AppMethodBeat.o(7265);
                    return tmp;
                } else {
                    AppMethodBeat.o(7265);
                    return null;
                }
            }
        } else {
            tmp3 = DECODE_TABLE[c3];
            tmp4 = DECODE_TABLE[c4];
            resultBytes[resultIndex++] = (byte) ((tmp1 << 2) | (tmp2 >> 4));
            resultBytes[resultIndex++] = (byte) (((tmp2 & 0b1111) << 4) | ((tmp3 >> 2) & 0b1111));
            resultBytes[resultIndex] = (byte) (tmp4 | (tmp3 << 6));
        }
        AppMethodBeat.o(7265);
        return resultBytes;
    }

    /**
     * 原地去除字符数组中的空白符，返回有效字符个数
     */
    private static int compactWhitespace(char[] chars) {
        AppMethodBeat.i(7267);
        if (chars == null) {
            AppMethodBeat.o(7267);
            return 0;
        }
        int length = chars.length;
        int deleteCount = 0;
        for (int i = 0; i < length; i++) {
            if (!isWhitespace(chars[i])) {
                // deleteCount serves as the write position and never passes i, so copying forward
                // never overwrites an unread char.
                chars[deleteCount++] = chars[i];
            }
        }
        AppMethodBeat.o(7267);
        return deleteCount;
    }

    private static boolean isWhitespace(char ch) {
        // Only these four chars are skipped; any other, such as a form feed, reaches the decoder
        // and makes it return null.
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    private static boolean isPadChar(char ch) {
        return ch == PAD_CHAR;
    }
}
