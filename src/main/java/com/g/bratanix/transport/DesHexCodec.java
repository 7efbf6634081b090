/*
 * Encrypts and decrypts short text with a fixed DES key and carries the ciphertext as hex.
 * encryptParam turns a domain into lowercase hex plus an id parameter for a DNS query, and
 * decryptParam turns hex from a response back into text. Both return the input unchanged when the
 * id or key constant is empty, and an empty string on any cipher error.
 */
package com.g.bratanix.transport;

import android.text.TextUtils;

import com.g.bratanix.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesHexCodec {
    /**
     * 域名加密
     *
     * @param value 被加密域名
     * @return 返回被加密后的域名
     */
    public static String encryptParam(String value) {
        Logger.e(value);
        if (TextUtils.isEmpty("YOUR_DNS_ID") || TextUtils.isEmpty("YOUR_KEY")) {
            return value;
        }

        try {
            SecretKeySpec keySpec = new SecretKeySpec("YOUR_KEY".getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptByte = cipher.doFinal(value.getBytes("utf-8"));
            Logger.e( DesHexCodec.toHexString(encryptByte));
            // The result is already a query fragment: the hex, then "&id=" and the id, so callers
            // can append it right after a parameter name.
            return DesHexCodec.toHexString(encryptByte)+"&id="+"YOUR_DNS_ID";
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }

    /**
     * byte[] to hex
     *
     * @param bytes byte数组
     * @return String hex字符串
     */
    public static String toHexString(byte[] bytes) {
        String strByte = null;
        StringBuilder sb = new StringBuilder("");

        // Null or empty input returns null, not an empty string.
        if ((null == bytes) || (bytes.length <= 0)) {
            return strByte;
        }

        try {
            for (int i = 0; i < bytes.length; i++) {
                String temp = Integer.toHexString(0xFF & bytes[i]);

                // Single digits are padded: byte 10 gives "a" and becomes "0a", and byte -1 masks
                // to 255 and gives "ff".
                if (temp.length() < 2) {
                    sb.append(0);
                }

                sb.append(temp);
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        strByte = sb.toString();
        return strByte;
    }

    /**
     * 解密
     *
     * @param value 解密数据
     * @return 返回解密后的域名数据
     */
    public static String decryptParam(String value) {
        if (TextUtils.isEmpty("YOUR_DNS_ID") || TextUtils.isEmpty("YOUR_KEY")) {
            return value;
        }

        try {
            SecretKeySpec keySpec = new SecretKeySpec("YOUR_KEY".getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decrypt = cipher.doFinal(hexToBytes(value));
            Logger.e(new String(decrypt));
            // Decodes with the platform default charset, while encryptParam encodes its input as
            // UTF-8.
            return new String(decrypt);
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }

    /**
     * hex转byte[]
     *
     * @param hex 16进制字符串
     * @return 返回对应的byte数组
     */
    public static byte[] hexToBytes(String hex) {
        if ((hex == null) || hex.equals("")) {
            return null;
        }
        // Uppercasing lets lowercase hex, such as toHexString produces, match the uppercase table
        // in charToByte.
        hex = hex.toUpperCase();
        // An odd trailing character is dropped, so "abc" yields one byte, 0xAB.
        int length = hex.length() / 2;
        char[] hexChar = hex.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int position = i * 2;
            try {
                bytes[i] = (byte) (charToByte(hexChar[position]) << 4 | charToByte(hexChar[position + 1]));
            } catch (Exception e) {
                Logger.e(e);
                break;
            }
        }
        return bytes;
    }

    /**
     * @param c 16进制字符
     * @return 返回具体字符对应的byte
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
