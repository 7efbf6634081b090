/*
 * Holds one extension header of a Mercury frame as an int type and a raw byte value. The
 * constructors accept a raw byte, a NextHeaderEnum, a byte array or a UTF-8 string, and all of
 * them end in the byte-and-array constructor.
 */
package app.net.protocol;

import com.velvatra.platform.mercury.common.global.NextHeaderEnum;

import java.nio.charset.StandardCharsets;

/** One extension header of a Mercury frame: a type byte and its data. */
public class ExtendHeader {
    private int type;
    private byte[] value;

    public ExtendHeader() {
    }

    public ExtendHeader(byte type, byte[] value) {
        // Masking with 0xFF keeps the type unsigned, so a type byte of (byte) 0x90 is stored as
        // 144, not -112.
        this.type = type & 0xFF;
        this.value = value;
    }

    public ExtendHeader(byte type, String value) {
        // The string is encoded as UTF-8 bytes before it is stored.
        this(type, value.getBytes(StandardCharsets.UTF_8));
    }

    public ExtendHeader(NextHeaderEnum type, byte[] value) {
        this((byte) type.getType(), value);
    }

    public ExtendHeader(NextHeaderEnum type, String value) {
        this((byte) type.getType(), value);
    }

    public int getType() {
        return type;
    }

    public int getHeaderType() {
        return type;
    }

    public byte[] getValue() {
        return value;
    }

    public byte[] getHeaderData() {
        return value;
    }
}
