package com.g.bratanix.util;

import android.util.Base64;

import com.bx.calmelor.trace.core.AppMethodBeat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static String encrypt(String content, String key) {
        AppMethodBeat.i(4299);
        if (key == null) {
            AppMethodBeat.o(4299);
            return null;
        }

        try {
            if (key.length() != 16) {
                AppMethodBeat.o(4299);
                return null;
            }

            byte[] enCodeFormat = key.getBytes("utf-8");
            SecretKeySpec key1 = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key1);
            byte[] result = cipher.doFinal(content.getBytes("utf-8"));
            String encryptResult = Base64.encodeToString(result, Base64.DEFAULT);
            AppMethodBeat.o(4299);
            return encryptResult;

        } catch (Exception e) {
            Logger.logError(e);
            AppMethodBeat.o(4299);
            return null;
        }
    }

    public static String decrypt(String content, String key) {
        AppMethodBeat.i(4301);
        if (key == null) {
            AppMethodBeat.o(4301);
            return null;
        }

        byte[] data;
        try {
            if (key.length() != 16) {
                AppMethodBeat.o(4301);
                return null;
            }

            byte[] enCodeFormat = key.getBytes("utf-8");
            SecretKeySpec key1 = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, key1);
            data = Base64.decode(content, Base64.DEFAULT);
            byte[] result = cipher.doFinal(data);
            String str = new String(result, "utf-8");
            AppMethodBeat.o(4301);
            return str;

        } catch (Exception e) {
            AppMethodBeat.o(4301);
            return null;
        }
    }

}
