/*
 * Logs the user into the chat service once, with no retry. login checks that the account is signed
 * in and chat is not, then fetches the message secret and reads the uid and accId. When the secret
 * is flagged, login strips a derived key from the secret's Base64-decoded form to get the password
 * for login2. Every outcome is only logged. generateEncryptKey builds that key from appId, accId
 * and uid, and TangguoAutoLoginServiceImpl calls it too.
 */
package com.velvatra.tg.message.login;

import android.text.TextUtils;
import android.util.Base64;

import com.tg.baselogin.user.model.BaseUserInfo;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.accountservice.AccountService;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.base.BaseLoginInfo;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.tg.message.net.bean.MessageSecret;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

import app.account.AccountManager;

import app.log.Logger;

import message.net.MessageRepository;

import app.util4.UserKeyEncoder;

public class IMLoginHelper {

    public static void login() {
        Logger.info("IMLoginHelper login");
        boolean login = AccountService.getInstance().isLogin();
        if (!login) {
            return;
        }
        // Returning here avoids a second secret fetch and login while a chat session already
        // exists.
        if(IMService.getInstance().getChatService().isLogined()) return;
        MessageRepository.loadMessageSecret().subscribe(new NetSubscriber<MessageSecret>() {
            @Override
            protected void onSuccess(MessageSecret messageSecret) {
                handleSecret(messageSecret);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.info("IMLoginHelper getMessageSecret error logout , e = " + e.getMessage());

            }

            protected void handleSecret(MessageSecret messageSecret) {
                // Hands the result to the NetSubscriber base as well before this method uses it.
                super.onSuccess(messageSecret);

                if (messageSecret == null) {
                    Logger.info("IMLoginHelper getMessageSecret success logout messageSecret == null ");
                    return;
                }

                String uid = AccountManager.getInstance().getUid();
                if (TextUtils.isEmpty(uid)) {
                    Logger.info("IMLoginHelper getMessageSecret success logout uid == null ");
                    return;
                }

                BaseUserInfo userInfo = AccountService.getInstance().getService(BaseUserInfo.class);
                if (userInfo == null || TextUtils.isEmpty(userInfo.getAccId())) {

                    Logger.info("IMLoginHelper getMessageSecret success logout accId = null");
                    return;
                }
                String accId = userInfo.getAccId();
                String password = messageSecret.secret;
                if (messageSecret.needDecrypt) {
                    String encryptKey = generateEncryptKey(messageSecret.appId, accId, uid);
                    byte[] decode = Base64.decode(password, Base64.DEFAULT);
                    // replaceFirst reads encryptKey as a regular expression and removes only its
                    // first match from the decoded text. What remains is the password.
                    password = new String(decode, StandardCharsets.UTF_8).replaceFirst(encryptKey, "");
                }

                try {
                    // The try block only catches exceptions thrown while login2 is being started.
                    // Later failures arrive through onFailure or onError.
                    IMService.getInstance().getChatService().login2(accId, password)
                            .subscribe(new ResultCallback<BaseLoginInfo>() {
                                @Override
                                public void onSuccess(BaseLoginInfo baseLoginInfo) {
                                    onLoginSuccess(baseLoginInfo);
                                }

                                protected void onLoginSuccess(BaseLoginInfo baseLoginInfo) {
                                    Logger.info("IMLoginHelper login IM success");
                                }

                                @Override
                                public void onFailure(int errorCode) {
                                    Logger.info("IMLoginHelper login IM errorCode = " + errorCode);

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Logger.info("IMLoginHelper login IM onException = " + throwable.getMessage());
                                }
                            });
                } catch (Exception e) {
                    Logger.error("IMLoginHelper login error " + e.getMessage());
                }

            }
        });


    }

    /**
     * Throws NullPointerException when either key is null, empty or whitespace. Each key is cut to
     * six characters, the two are interleaved and appId is prefixed; the result is encoded, key1
     * is appended, and the whole is encoded again. For appId 7, key1 "abc" and key2 "12345678",
     * kc1 is "abc000", kc2 is "345678" and str is "7a3b4c5060708".
     */
    static String generateEncryptKey(int appId, String key1, String key2) {
        if (StringUtils.isAnyBlank(key1, key2)) {
            throw new NullPointerException("can not generate encryptKey, param is null");
        } else {
            char[] kc1 = padAndTakeLastSix(key1);
            char[] kc2 = padAndTakeLastSix(key2);

            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                s.append(kc1[i]);
                s.append(kc2[i]);
            }
            String str = appId + s.toString();

            return UserKeyEncoder.encode(UserKeyEncoder.encode(str) + key1);
        }
    }

    /**
     * A key shorter than six characters gets trailing zeros from a zero-padded format of 0; for
     * example, "abc" with "%03d" becomes "abc000". A longer key keeps its last six characters.
     */
    private static char[] padAndTakeLastSix(String key) {
        int len = key.length();
        if (len < 6) {
            String padding = String.format("%0" + (6 - key.length()) + "d", 0);
            key += padding;
        }
        return key.substring(key.length() - 6).toCharArray();

    }

}
