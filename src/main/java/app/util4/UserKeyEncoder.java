/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns 32 hex characters, two per digest
 * byte.
 */
package app.util4;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a key string as the lower-case hex of its MD5 digest.
 */
public class UserKeyEncoder {

    public static String encode(String value) {
        try {
            // A null value throws NullPointerException from getBytes before hashing starts.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as
                // "ff" and a zero byte as "00", keeping every pair two characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
