/*
 * Adapts the app's user info provider to the NetEase SDK's UserInfoProvider, so the SDK can look
 * up names, display names and avatars. Each call is forwarded to the delegate, and SDK session
 * types are converted with NimModelConverter.toImSessionType before the call. A null delegate
 * makes all three methods return null.
 */
package com.velvatra.nimlib.model;

import android.graphics.Bitmap;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.velvatra.imservice.model.IMUserInfo;
import app.attachment.NimModelConverter;

import java.io.Serializable;

public class NIMUserInfoProvider implements UserInfoProvider, Serializable {

    private com.velvatra.imservice.sdk.UserInfoProvider mProvider;

    public NIMUserInfoProvider(com.velvatra.imservice.sdk.UserInfoProvider provider) {
        mProvider = provider;
    }

    @Override
    public UserInfo getUserInfo(String nick) {
        AppMethodBeat.i(21547);
        // The nick argument goes to the delegate unchanged; a null delegate and a null result from
        // the delegate both yield null.
        if (mProvider == null) {
            AppMethodBeat.o(21547);
            return null;
        }

        IMUserInfo imUserInfo = mProvider.getUserInfo(nick);
        if (imUserInfo == null) {
            AppMethodBeat.o(21547);
            return null;
        }
        // The anonymous UserInfo reads imUserInfo on every getter call instead of copying values,
        // so it reflects later changes to that object.
        UserInfo userInfo = new UserInfo() {
            @Override
            public String getAccount() {
                AppMethodBeat.i(21544);
                String account = imUserInfo.getAccount();
                AppMethodBeat.o(21544);
                return account;
            }

            @Override
            public String getName() {
                AppMethodBeat.i(21545);
                String name = imUserInfo.getName();
                AppMethodBeat.o(21545);
                return name;
            }

            @Override
            public String getAvatar() {
                AppMethodBeat.i(21546);
                String avater = imUserInfo.getAvatar();
                AppMethodBeat.o(21546);
                return avater;
            }
        };
        AppMethodBeat.o(21547);
        return userInfo;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        AppMethodBeat.i(21548);
        if (mProvider == null) {
            AppMethodBeat.o(21548);
            return null;
        }
        String displayName = mProvider.getDisplayNameForMessageNotifier(account, sessionId, NimModelConverter.toImSessionType(sessionType));
        AppMethodBeat.o(21548);
        return displayName;
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
        AppMethodBeat.i(21549);
        if (mProvider == null) {
            AppMethodBeat.o(21549);
            return null;
        }
        // The argument order differs from the display-name call: session type comes first, then
        // session id, matching the delegate's signature.
        Bitmap bitmap = mProvider.getAvatarForMessageNotifier(NimModelConverter.toImSessionType(sessionType), sessionId);
        AppMethodBeat.o(21549);
        return bitmap;
    }
}
