/*
 * Declares lookups for user info by account, and for the avatar bitmap and display name used by
 * the message notifier, keyed by session type and id.
 */
package com.velvatra.imservice.sdk;

import android.graphics.Bitmap;

import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.IMUserInfo;

import java.io.Serializable;

public abstract interface UserInfoProvider extends Serializable {
    IMUserInfo getUserInfo(String account);

    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);

    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);
}
