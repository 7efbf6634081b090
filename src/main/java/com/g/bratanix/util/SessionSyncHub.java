/*
 * Helpers for checking strings, MD5 hex hashing, gzip compression and a pack/unpack framing around
 * gzip. pack gzips the data and puts 8 bytes on each side, and unpack strips 8 bytes from each end
 * and gunzips what is left, so unpack(pack(x)) gives back x. The pad bytes are never checked on
 * the way back in. Failures are logged and come back as null or an empty string, not as
 * exceptions. Each method brackets every exit path with AppMethodBeat.i and AppMethodBeat.o calls
 * that use the same number, so a new return needs its own o call.
 */
package com.g.bratanix.util;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SessionSyncHub {
    /**
     * Returns false at the first null or empty argument and true when there are no arguments. If
     * the array itself is null, the loop throws, the error is logged and the method returns false.
     */
    public static boolean allNotEmpty(String... strArr) {
        AppMethodBeat.i(5200);
        try {
            for (String str : strArr) {
                if (TextUtils.isEmpty(str)) {
                    AppMethodBeat.o(5200);
                    return false;
                }
            }
            AppMethodBeat.o(5200);
            return true;
        } catch (Throwable th) {
            Logger.logException(th);
            AppMethodBeat.o(5200);
            return false;
        }
    }

    /**
     * A failure, including a null input that makes write throw, is logged and gives null.
     */
    public static byte[] gzip(byte[] bArr) {
        AppMethodBeat.i(5202);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] toByteArray = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(bArr);
            // finish writes the remaining compressed data and the gzip trailer into the buffer, so
            // toByteArray must come after it or the output would be cut short.
            gZIPOutputStream.finish();
            toByteArray = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            Logger.logException(th);
        } finally {
            IoUtils.closeQuietly(gZIPOutputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
            AppMethodBeat.o(5202);
        }
        return toByteArray;
    }

    /**
     * Returns a 32-character lowercase hex digest, or "" for null or empty input or an unexpected
     * exception, or null when the MD5 algorithm can't be obtained. The string is encoded with the
     * platform default charset before hashing.
     */
    public static String md5(String str) {
        AppMethodBeat.i(5203);
        try {
            if (TextUtils.isEmpty(str)) {
                AppMethodBeat.o(5203);
                return "";
            }
            byte[] bytes = str.getBytes();
            char[] cArr = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (Throwable th) {
                Logger.logDebug(th);
            }
            if (messageDigest == null) {
                AppMethodBeat.o(5203);
                return null;
            }
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            char[] cArr2 = new char[32];
            int i = 0;
            // Each of the 16 digest bytes becomes two hex characters, high nibble first. The byte
            // is sign-extended when promoted to int, and the & 15 mask keeps the nibble in 0–15.
            // For example, byte 0xAB (-85) gives (b >>> 4) & 15 = 10 → 'a' and b & 15 = 11 → 'b'.
            for (int i2 = 0; i2 < 16; i2++) {
                byte b = digest[i2];
                int i3 = i + 1;
                cArr2[i] = cArr[(b >>> 4) & 15];
                i = i3 + 1;
                cArr2[i3] = cArr[b & 15];
            }
            str = new String(cArr2);
            AppMethodBeat.o(5203);
            return str;
        } catch (Exception e) {
            Logger.logDebug(e);
            AppMethodBeat.o(5203);
            return "";
        }
    }

    /**
     * Keeps characters 8 to 23 of the hex digest, which is 16 characters. A null or empty digest
     * gives "".
     */
    public static String md5Middle(String str) {
        AppMethodBeat.i(5204);
        str = md5(str);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(5204);
            return "";
        }
        str = str.substring(8, 24);
        AppMethodBeat.o(5204);
        return str;
    }

    // Gzips the data and wraps it between two 8-byte pads taken from an MD5 of the current time.
    public static byte[] pack(byte[] bArr) {
        AppMethodBeat.i(5201);
        if (bArr == null) {
            AppMethodBeat.o(5201);
            return null;
        }
        bArr = gzip(bArr);
        if (bArr != null) {
            // A 32-character hex digest gives pads of exactly 8 ASCII bytes, taken from its first
            // and last eight characters.
            String md5 = md5(String.valueOf(System.currentTimeMillis()));
            // Layout for a 20-byte gzip result: 36 bytes in all, with a pad at 0–7, the data at
            // 8–27 and a pad at 28–35.
            byte[] bArr2 = new byte[(bArr.length + 16)];
            byte[] bytes = md5.substring(0, 8).getBytes();
            byte[] bytes2 = md5.substring(24, 32).getBytes();
            System.arraycopy(bytes, 0, bArr2, 0, 8);
            System.arraycopy(bArr, 0, bArr2, 8, bArr.length);
            System.arraycopy(bytes2, 0, bArr2, bArr.length + 8, 8);
            bArr = bArr2;
        } else {
            bArr = null;
        }
        AppMethodBeat.o(5201);
        return bArr;
    }

    public static boolean isIpAddress(String str) {
        AppMethodBeat.i(5207);
        boolean z = false;
        if (!TextUtils.isEmpty(str) && str.length() >= 7 && str.length() <= 15) {
            z = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}").matcher(str).find();
        }
        AppMethodBeat.o(5207);
        return z;
    }

    public static byte[] unpack(byte[] bArr) {
        AppMethodBeat.i(5205);
        // Input shorter than the two 8-byte pads gives null. Exactly 16 bytes leaves an empty
        // body, which gunzip logs as an error before returning null.
        if (bArr == null || bArr.length < 16) {
            AppMethodBeat.o(5205);
            return null;
        }
        byte[] bArr2 = new byte[(bArr.length - 16)];
        System.arraycopy(bArr, 8, bArr2, 0, bArr.length - 16);
        bArr = gunzip(bArr2);
        AppMethodBeat.o(5205);
        return bArr;
    }

    /**
     * Reads one byte at a time until end of stream. Data that isn't valid gzip is logged and gives
     * null.
     */
    public static byte[] gunzip(byte[] bArr) {
        AppMethodBeat.i(5206);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        byte[] toByteArray = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPInputStream gZIPInputStream = null;
        try {
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = gZIPInputStream.read();
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(read);
            }
            toByteArray = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            Logger.logException(th);
        } finally {
            IoUtils.closeQuietly(byteArrayOutputStream);
            IoUtils.closeQuietly(gZIPInputStream);
            IoUtils.closeQuietly(byteArrayInputStream);
            AppMethodBeat.o(5206);
        }
        return toByteArray;
    }
}
