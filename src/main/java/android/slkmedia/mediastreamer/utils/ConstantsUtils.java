/*
 * Computes MD5 digests as lower-case hex, either streamed over a file in 8 KB reads or over a
 * string's UTF-8 bytes. Both return null when MD5 is unavailable; the file variant also returns
 * null when the file can't be opened or read.
 */
package android.slkmedia.mediastreamer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ConstantsUtils {
    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        // Formatter turns a negative byte into its unsigned value, so -1 becomes "ff"; each byte
        // always gives two digits.
        for (byte b : digest) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Lower-case hex MD5 of the file's bytes, or null when it can't be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            return hex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String stringToMD5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
