/*
 * Shared constants for the net layer: short string keys for header fields, plus small sizes and
 * flags. PREFIX_LENGTH is the byte width of the int length prefix that PacketBatcher writes before
 * each batched body.
 */
package net.renvatec;

public class HeaderConstants {
    public static final String KEY_APP = "a";
    public static final String KEY_APP_VERSION = "av";
    public static final String KEY_BD = "bd";
    public static final String KEY_BRAND = "b";
    public static final String KEY_CHANNEL = "c";
    public static final String KEY_DEVICE = "d";
    public static final String KEY_PLATFORM = "p";
    public static final String KEY_SESSION = "s";
    public static final String KEY_SYSTEM_VERSION = "sv";
    public static final String KEY_TOKEN = "t";
    public static final String KEY_USER = "u";
    public static final int LONG_SIZE = 8;
    public static final int MAX_BYTE_VALUE = 245;
    public static final int NONE = 0;
    public static final int PREFIX_LENGTH = 4;
    public static final int ZERO_FLAG = 0;
}
