package com.g.bratanix.util;

import android.text.TextUtils;

import com.g.bratanix.transport.SessionKey;

import gy.runtime.GyRuntimeInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Checks and signatures of the one-key login SDK's requests. */
public class TextValidator {

    /** Whether every value is given (none null or empty). */
    public static boolean validate(String... values) {
        for (String v : values) {
            if (TextUtils.isEmpty(v)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the text is an IPv4 address, optionally with a port ("1.2.3.4" or "1.2.3.4:80"). */
    public static boolean isValid(String ip) {
        return ip != null && ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(:\\d{1,5})?");
    }

    /** A request field encrypted with the secret key of the session agreed with the server (null without one). */
    public static String encrypt(String text) {
        SessionKey session = GyRuntimeInfo.getCallback();
        return session == null ? null : AesUtil.encrypt(text, session.getSecretKey());
    }

    /** The request signature: the SHA-256 of the text, in lower-case hex. */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
