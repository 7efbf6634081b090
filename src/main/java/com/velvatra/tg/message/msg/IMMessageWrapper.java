/*
 * Computes display data for one IMessage once, at construction: direction, relative time, sender
 * name and avatar, avatar frame and the admin flag. The received flag is set first because
 * parseBaseInfo depends on it. Outgoing messages take the current account's profile. Incoming P2P
 * messages with complete cached user info take the cache, and all others fall back to
 * remote-extension keys. setIMMessage replaces only the message, so derived fields stay as first
 * computed.
 */
package com.velvatra.tg.message.msg;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgDirectionEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.tg.message.entity.message.TypeDataPatternModel;

import app.account.AccountManager;
import app.chat.ui.CountFormatter;
import app.chat.ui.DateFormatter;
import app.im.userinfo.UserInfoCache;

import java.io.Serializable;
import java.util.Map;

public class IMMessageWrapper implements Serializable {
    private static final long serialVersionUID = 1L;
    private IMessage mIMMessage;
    private String mFromAccount;
    private String mName;
    private String mAvatar;
    private String mAvatarFrame;
    /**
     * Gates getAvatarFrame: the stored frame is returned only when this status passes
     * CountFormatter.isTrue.
     */
    private String mAvatarFrameStatus;
    private String mPushContent;
    private String mShowTime;
    private boolean mIsReceived;
    /**
     * Changes only when the message carries a remote extension.
     */
    private boolean mIsAdminSend = false;
    private String mSessionId;
    private Map<String, Object> mRemoteExtension;

    /**
     * Requires a non-null message, because its fields are read immediately.
     */
    IMMessageWrapper(IMessage imMessage) {
        AppMethodBeat.i(22757);
        mIMMessage = imMessage;
        mFromAccount = imMessage.getFromAccount();
        mSessionId = imMessage.getSessionId();

        // A positive msgSource from a TypeDataPatternModel attachment overrides direction: 2 means
        // received and any other positive value, such as 1, means sent. A value of 0 or any other
        // attachment type falls back to the direction being In.
        int msgSource = 0;
        MsgAttachment attachment = mIMMessage.getAttachment();
        if (attachment instanceof TypeDataPatternModel) {
            msgSource = ((TypeDataPatternModel) attachment).msgSource;
        }
        if (msgSource > 0)
            mIsReceived = msgSource == 2;
        else
            mIsReceived = mIMMessage.getDirect() == MsgDirectionEnum.In;

        // Formatted once, relative to construction time, so the text is not refreshed as time
        // passes.
        mShowTime = DateFormatter.INSTANCE.formatRelativeDateTime(mIMMessage.getTime());
        mRemoteExtension = mIMMessage.getRemoteExtension();

        // Order matters: parseBaseInfo reads mIsReceived and mRemoteExtension, so both must be
        // assigned before this call.
        parseBaseInfo();
        parseRemoteExt();
        AppMethodBeat.o(22757);
    }

    public IMessage getIMMessage() {
        return mIMMessage;
    }

    /**
     * Does not recompute sender, time or received flag from the new message.
     */
    public void setIMMessage(IMessage mIMMessage) {
        this.mIMMessage = mIMMessage;
    }

    public String getFromAccount() {
        return mFromAccount;
    }

    public void setFromAccount(String mFromAccount) {
        this.mFromAccount = mFromAccount;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public String getAvatarFrame() {
        AppMethodBeat.i(22762);
        String avatarFrame = CountFormatter.isTrue(mAvatarFrameStatus) ? mAvatarFrame : null;
        AppMethodBeat.o(22762);
        return avatarFrame;
    }

    public void setAvatarFrame(String mAvatarFrame) {
        this.mAvatarFrame = mAvatarFrame;
    }

    public String getShowTime() {
        return mShowTime;
    }

    public String getPushContent() {
        return mPushContent;
    }

    public void setPushContent(String mPushContent) {
        this.mPushContent = mPushContent;
    }

    public boolean isReceived() {
        return mIsReceived;
    }

    public boolean isAdminSend() {
        return mIsAdminSend;
    }

    public Map<String, Object> getRemoteExtension() {
        return mRemoteExtension;
    }

    private void parseBaseInfo() {
        AppMethodBeat.i(22769);
        // Outgoing messages show the logged-in account's profile, and the frame status is forced
        // to "1" instead of being read from the message.
        if (!mIsReceived) {
            setAvatar(AccountManager.getInstance().getAvatar2());
            setAvatarFrame(AccountManager.getInstance().getAvatarFrame2());
            setName(AccountManager.getInstance().getNickname2());
            mAvatarFrameStatus = "1";
            AppMethodBeat.o(22769);
            return;
        }

        // Incoming messages try the user cache first and use the remote extension only when the
        // cache gives nothing.
        if (!initBaseInfoCache()) {
            initBaseInfoExt();
        }
        AppMethodBeat.o(22769);
    }

    private void parseRemoteExt() {
        AppMethodBeat.i(22772);
        if (mRemoteExtension == null) {
            AppMethodBeat.o(22772);
            return;
        }

        String isAdminSend = CountFormatter.getString(mRemoteExtension, "is_admin_send");
        mIsAdminSend = CountFormatter.isTrue(isAdminSend);
        AppMethodBeat.o(22772);
    }

    private boolean initBaseInfoCache() {
        AppMethodBeat.i(22773);
        // Only P2P sessions use the cache; every other session type goes to the extension keys.
        if (mIMMessage.getSessionType() != SessionTypeEnum.P2P) {
            AppMethodBeat.o(22773);
            return false;
        }
        IMUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(mFromAccount);
        // A cache entry missing either name or avatar is ignored entirely, so cached and extension
        // values never mix.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getName()) || TextUtils.isEmpty(userInfo.getAvatar())) {
            AppMethodBeat.o(22773);
            return false;
        }

        mName = userInfo.getName();
        mAvatar = userInfo.getAvatar();
        Map<String, Object> bizExtMap = userInfo.getExtensionMap();
        if (bizExtMap != null) {
            mAvatarFrame = CountFormatter.getString(bizExtMap, "avatarFrameRound");
            mAvatarFrameStatus = CountFormatter.getString(bizExtMap,"avatarFrameStatus");
        }
        AppMethodBeat.o(22773);
        return true;
    }

    private void initBaseInfoExt() {
        AppMethodBeat.i(22774);
        // With no cache hit and no extension, name and avatar stay null.
        if (mRemoteExtension == null) {
            AppMethodBeat.o(22774);
            return;
        }
        // containsKey means a nickname key holding null still wins over name. For example,
        // {nickname=null, name="A"} yields null.
        if (mRemoteExtension.containsKey("nickname")) {
            mName = CountFormatter.getString(mRemoteExtension, "nickname");
        } else {
            mName = CountFormatter.getString(mRemoteExtension, "name");
        }

        // userAvatar is chosen over avatar by the same containsKey rule.
        if (mRemoteExtension.containsKey("userAvatar")) {
            mAvatar = CountFormatter.getString(mRemoteExtension, "userAvatar");
        } else {
            mAvatar = CountFormatter.getString(mRemoteExtension, "avatar");
        }
        AppMethodBeat.o(22774);
    }
}
