/*
 * Builds AES streams for request and response bodies, keyed from the session currently held by
 * GyRuntimeInfo. Both stream factories derive the key when they are called, so each stream keeps
 * the key of the session that existed at its creation. A missing session or a failing cipher
 * provider is raised as an undeclared checked exception, not returned as a null stream.
 */
package com.g.bratanix.transport;

import android.text.TextUtils;

import com.g.bratanix.util.Logger;
import gy.runtime.GyRuntimeInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class AesCipher {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final int AES_KEY_LENGTH = 16;
    private static final String AES = "AES";
    private static final String SHA_1 = "SHA-1";
    private static final String MD5 = "MD5";
    private static final String UTF_8 = "UTF-8";

    /**
     * Thrown by deriveKey for every failure, including an absent session or empty sid; the check
     * there is itself caught and wrapped, so the real reason is in the cause.
     */
    public static class KeyExchangeException extends Exception{
        public KeyExchangeException(){
            super();
        }
        public KeyExchangeException(String message){
            super(message);
        }
        public KeyExchangeException(Throwable cause){
            super(cause);
        }
    }

    public static class CipherException extends Exception{
        public CipherException(String message,Throwable throwable){
            super(message,throwable);
        }
    }

    @SneakyThrows
    public static CipherInputStream createDecryptStream(InputStream inputStream){
        Cipher cipher;
        try {
            // A fresh Cipher is built for each stream, and setup failures leave through
            // @SneakyThrows as CipherException, so callers must catch Exception, as
            // GzipStreamCodec does.
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(deriveKey(), AES));
        }catch (Throwable e){
            Logger.e(e.toString());
            throw new CipherException("AESEncrypt exception on createCipherInputStream",e);
        }
        return new CipherInputStream(inputStream, cipher);
    }

    @SneakyThrows
    public static CipherOutputStream createEncryptStream(OutputStream outputStream){
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deriveKey(), AES));
        }catch (Throwable e){
            Logger.e(e.toString());
            Logger.e(e);
            throw new CipherException("AESEncrypt exception on createCipherOutputStream",e);
        }
        return new CipherOutputStream(outputStream, cipher);
    }

    /**
     * AES 密钥：sid + secretKey 先做 MD5，再做 SHA-1，取前 16 字节
     */
    @SneakyThrows
    public static byte[] deriveKey() {
        byte[] keyBytes;
        try {
            SessionKey sessionKey = GyRuntimeInfo.getCallback();
            // A null session or an empty sid means no key exchange has stored a session yet.
            if(sessionKey == null || TextUtils.isEmpty(sessionKey.getSid())) {
                throw new KeyExchangeException("exchange key failure after reFetch");
            }
            String sidKey = sessionKey.getSid() + sessionKey.getSecretKey();
            keyBytes = sidKey.getBytes(UTF_8);
            MessageDigest sha1 = MessageDigest.getInstance(SHA_1);
            MessageDigest md5 = MessageDigest.getInstance(MD5);
            // MD5 yields 16 bytes, SHA-1 of those yields 20, and copyOf keeps the first 16, the
            // length an AES-128 key needs.
            byte[] digest = md5.digest(keyBytes);
            return Arrays.copyOf(sha1.digest(digest), AES_KEY_LENGTH);
        } catch (Throwable e) {
            throw new KeyExchangeException(e);
        }
    }
}
