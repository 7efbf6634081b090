/*
 * Encrypts and decrypts strings with AES under a key built from a caller-supplied string, and
 * carries the ciphertext as uppercase hex. encrypt Base64-encodes the plaintext bytes, encrypts
 * them and hex-encodes the result, and decrypt runs the same steps in reverse, so both sides must
 * build the key the same way. Above platform level M the key comes from PBKDF2; at M or below it
 * comes from a KeyGenerator seeded with the string's bytes. Every failure is swallowed, so encrypt
 * returns "" and decrypt returns an empty string instead of throwing.
 */
package app.applist;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 */
public class CryptoUtils {
    public static String encrypt(String salt, String data) {
        // Starts empty so that, if any step throws, toHex turns it into "" rather than failing on
        // null.
        byte[] bytes = new byte[0];

        try {
            byte[] keyBytes;
            // The key route here must match the one decrypt takes on the reading device, or
            // decrypt will not recover the text.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                keyBytes = deriveKey(salt.toCharArray());
            } else {
                keyBytes = generateKey(salt.getBytes());
            }
            // Flag 0 is Base64.DEFAULT, which can insert line breaks, and decrypt's Base64.decode
            // with the same flag accepts them.
            byte[] base64Data = android.util.Base64.encode(data.getBytes(), 0);
            bytes = aesEncrypt(keyBytes, base64Data);
        } catch (Exception ignored) {
        }

        return toHex(bytes);
    }

    /**
     * Each byte becomes two uppercase hex digits, so 0x3A gives "3A" and the output is twice the
     * input length; null input gives "".
     */
    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        String HEX = "0123456789ABCDEF";
        // The & 0x0f masks drop sign extension, so byte -1 (0xFF) maps to indices 15 and 15 and
        // gives "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * Inverse of toHex. Integer division halves the length, so an odd trailing character is
     * ignored, and non-hex text throws NumberFormatException, which decrypt catches.
     */
    public static byte[] fromHex(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Parses each two-character pair, so "FF" gives 255 and byteValue wraps it to -1.
            bytes[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }

    private static byte[] aesEncrypt(byte[] key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return cipher.doFinal(data);
    }

    /**
     * Uses PBKDF2-HMAC-SHA1 with 1000 iterations, a fixed 16-byte salt array and a 128-bit length,
     * so the same password always yields the same 16-byte key and decrypt can rebuild encrypt's
     * key.
     */
    private static byte[] deriveKey(char[] password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        int iterations = 1000;
        int keyLen = 128;
        byte[] salt = new byte[16];
        PBEKeySpec keySpec = new PBEKeySpec(password, salt, iterations, keyLen);
        SecretKeyFactory secretkeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return secretkeyFactory.generateSecret(keySpec).getEncoded();
    }

    /**
     * Turns the decoded bytes back into a String with the platform default charset, matching
     * data.getBytes() in encrypt.
     */
    public static String decrypt(String salt, String hex) {
        byte[] text = new byte[0];
        try {
            byte[] keyBytes;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                keyBytes = deriveKey(salt.toCharArray());
            } else {
                keyBytes = generateKey(salt.getBytes());
            }
            byte[] decrypeData = aesDecrypt(keyBytes, fromHex(hex));
            text = android.util.Base64.decode(decrypeData, 0);
        } catch (Exception ignored) {
        }
        return new String(text);
    }

    /**
     * Seeds SHA1PRNG with the given bytes before KeyGenerator draws from it, so the 128-bit key
     * depends on the seed.
     */
    private static byte[] generateKey(byte[] seed) throws NoSuchAlgorithmException,
            NoSuchProviderException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom;
        // From level 17 the generator is requested from the provider named "Crypto"; below that
        // the default provider is used.
        if (Build.VERSION.SDK_INT >= 17) {
            secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        }
        secureRandom.setSeed(seed);
        keyGenerator.init(128, secureRandom);
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Mirrors aesEncrypt with the same transformation; a wrong key or altered data normally ends
     * in BadPaddingException.
     */
    private static byte[] aesDecrypt(byte[] key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return cipher.doFinal(data);
    }
}
