/*
 * Turns IM SDK data into the chat UI's models. A recent contact becomes a HomeContactItemModel row
 * whose name and avatar first come from its ContactUser. UserInfoCache then overwrites them when
 * it holds a complete entry, and a cache miss starts a background fetch instead. Raw IMessage
 * lists become IMMessageBase lists through a switch on message type, dropping whatever cannot be
 * mapped. Further helpers decide whether a message is hidden and pick the preview text shown for
 * an attachment.
 */
package com.velvatra.tg.message;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.model.ContactUser;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.nimlib.model.wrapper.P2PDBContactWrapper;
import com.velvatra.tg.message.business.homemessage.HomeContactItemModel;
import com.velvatra.tg.message.business.homemessage.UserUpdateVipModel;
import com.velvatra.tg.message.entity.GameInvitePatternModel;
import com.velvatra.tg.message.entity.UIPattern13Model;
import com.velvatra.tg.message.entity.UIPattern28Model;
import com.velvatra.tg.message.entity.message.TypeDataPatternModel;
import com.velvatra.tg.message.extension.session.TgAttachment;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.velvatra.tg.message.msg.IMMessageSysTip;
import com.velvatra.tg.message.msg.IMMessageText;
import com.velvatra.tg.message.pattern.IMMessageGameInvite;
import com.velvatra.tg.message.pattern.IMMessagePattern13;
import com.velvatra.tg.message.pattern.IMMessagePattern28;

import app.account.AccountManager;
import app.chat.ui.CountFormatter;
import app.chat.ui.DateFormatter;
import app.im.userinfo.UserInfoCache;
import app.toast.ToastUtils;
import app.util4.JsonUtils;
import app.util4.NumberParser;
import app.util4.ResUtils;
import app.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息辅助类。
 */
public class MessageHelper {

    /**
     * {@link RecentContact} 转 {@link HomeContactItemModel}
     *
     * @param recentContact {@link RecentContact}
     * @return {@link HomeContactItemModel}
     */
    public static HomeContactItemModel convertRecentContact(RecentContact recentContact) {
        // Precondition: recentContact is non-null, since this log line dereferences it before
        // anything else.
        AppMethodBeat.i(21462);
        Logger.info("IMMessageHelper contactId = " + recentContact.getContactId());
        HomeContactItemModel homeContactItemModel = buildContactItem(recentContact);
        AppMethodBeat.o(21462);
        return homeContactItemModel;
    }

    private static HomeContactItemModel buildContactItem(RecentContact recentContact) {
        AppMethodBeat.i(21463);
        String account = recentContact.getContactId();

        HomeContactItemModel contactRecent = new HomeContactItemModel(account);
        contactRecent.setRecentContact(recentContact);
        contactRecent.setUnreadCount(recentContact.getUnreadCount());
        contactRecent.setMsgStatusEnum(recentContact.getMsgStatus());
        // The same time value feeds both the relative-date label and the raw msgTime kept beside
        // it.
        contactRecent.setTime(DateFormatter.INSTANCE.formatRelativeDate(recentContact.getTime()));
        contactRecent.setMsgTime(recentContact.getTime());
        contactRecent.setNeedShowUnreadCount(true);
        contactRecent.setContent(recentContact.getContent());
        // True when the contact's last sender is the logged-in account, letting the row mark the
        // last message as sent by the user.
        boolean isSendMsg = AccountManager.getInstance().isCurrentToken(recentContact.getFromAccount());
        contactRecent.setLastMessage(recentContact.getLastMessage());
        contactRecent.setSendMsg(isSendMsg);
        // Requires the contact to be a P2PDBContactWrapper; any other RecentContact implementation
        // throws ClassCastException here.
        ContactUser user = ((P2PDBContactWrapper) recentContact).getUser();
        // These ContactUser values are only the fallback: fillUserInfo replaces name and avatar
        // when the cache entry has both.
        contactRecent.setAvatar(user.avatar);
        contactRecent.setName(user.nickname);
        contactRecent.setUid(user.uid);
        fillUserInfo(account, contactRecent);
        AppMethodBeat.o(21463);
        return contactRecent;
    }

    /**
     * Returns true only after applying a cached entry whose name and avatar are both non-empty; a
     * cached name "A" with an empty avatar returns false and leaves contactRecent untouched.
     */
    public static boolean fillUserInfo(String account, HomeContactItemModel contactRecent) {
        AppMethodBeat.i(21464);
        IMUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(account);

        if (userInfo == null) {
            // A cache miss starts an asynchronous request, yet this call still returns false
            // because nothing here waits for the answer.
            fetchUserInfo(account);
        }
        if (userInfo == null
                || TextUtils.isEmpty(userInfo.getName()) || TextUtils.isEmpty(userInfo.getAvatar())) {
            AppMethodBeat.o(21464);
            return false;
        }

        applyUserInfo(userInfo, contactRecent);
        AppMethodBeat.o(21464);
        return true;
    }

    /**
     * An empty name or avatar keeps the row's current value, while the extension map is applied in
     * every case.
     */
    public static void applyUserInfo(IMUserInfo info, HomeContactItemModel contactRecent) {
        AppMethodBeat.i(21465);
        if (!TextUtils.isEmpty(info.getName())) {
            contactRecent.setName(info.getName());
        }
        if (!TextUtils.isEmpty(info.getAvatar())) {
            contactRecent.setAvatar(info.getAvatar());
        }
        applyExtensionMap(info.getExtensionMap(), contactRecent);
        AppMethodBeat.o(21465);
    }

    public static void applyExtensionMap(Map<String, Object> map, HomeContactItemModel contactRecent) {
        AppMethodBeat.i(21466);
        // A null or empty map changes nothing; otherwise all five fields are set from their keys,
        // with vipType turned into an int by NumberParser.
        if (map != null && !map.isEmpty()) {
            contactRecent.setVipLevel(CountFormatter.getString(map,"vipLevel"));
            contactRecent.setVipStatus(CountFormatter.getString(map, "vipStatus"));
            contactRecent.setAvatarFrameImg(CountFormatter.getString(map, "avatarFrameImg"));
            contactRecent.setAvatarFrameStatus(CountFormatter.getString(map, "avatarFrameStatus"));
            contactRecent.setVipType(NumberParser.parseInt(CountFormatter.getString(map,"vipType")));
        }
        AppMethodBeat.o(21466);
    }

    private static void applyCustomExtension(HomeContactItemModel contactRecent, RecentContact dbRecentContact) {
        AppMethodBeat.i(21467);
        String text = dbRecentContact.getCustomExtension();
        Logger.info("IMMessageHelper convertDBRecentContact customExtension = " + text);
        UserUpdateVipModel extension = null;
        // Parsed JSON takes precedence over the ContactUser; blank text or a parse exception
        // leaves extension null, and the exception only surfaces as a toast in debug builds.
        if (!TextUtils.isEmpty(text)) {
            Type type = new TypeToken<UserUpdateVipModel>() {
            }.getType();
            Gson gson = new Gson();
            try {
                extension = gson.fromJson(text, type);
            } catch (Exception e) {
                if (EnvironmentService.getInstance().isDebug()) {
                    ToastUtils.showShortToast("MessageHelper Cast User Info Error");
                }
            }
        }
        if (extension != null) {
            // All four values are copied even when some are null in the parsed JSON; the fallback
            // branch sets only name and avatar, and only when a user exists.
            contactRecent.setName(extension.getNickname());
            contactRecent.setAvatar(extension.getAvatar());
            contactRecent.setVipLevel(extension.getVipLevel());
            contactRecent.setVipStatus(extension.getVipStatus());
        } else {
            ContactUser user = dbRecentContact.getUser();
            Logger.info("IMMessageHelper convertDBRecentContact ContactUser = " + (user == null ? "null" : JsonUtils.toJson2(user)));
            if (user != null) {
                contactRecent.setName(user.nickname);
                contactRecent.setAvatar(user.avatar);
            }

        }
        AppMethodBeat.o(21467);
    }

    /**
     * 消息转换
     */
    public static List<IMMessageBase> convertMessages(List<IMessage> messages) {
        AppMethodBeat.i(21468);
        List<IMMessageBase> msgList = new ArrayList<>();
        // Null entries and messages that convertMessage cannot map are skipped, so the result can
        // be shorter than the input while keeping its order.
        for (IMessage message : messages) {
            if (message == null) {
                continue;
            }
            IMMessageBase msg = convertMessage(message);
            if (msg != null) {
                msgList.add(msg);
            }
        }
        AppMethodBeat.o(21468);
        return msgList;
    }

    public static boolean shouldHideMessage(IMessage message) {
        AppMethodBeat.i(21469);
        // Anything sent from the logged-in account is hidden, whatever its attachment.
        boolean messageHidden = AccountManager.getInstance().isCurrentToken(message.getFromAccount());
        if (messageHidden) {
            AppMethodBeat.o(21469);
            return true;
        }
        MsgAttachment attachment = message.getAttachment();
        // Otherwise a message is hidden only when its attachment is a TypeDataPatternModel with
        // msgSource exactly 1; msgSource 0 or 2, or any other attachment type, gives false.
        if (attachment instanceof TypeDataPatternModel) {
            int msgSource = ((TypeDataPatternModel) attachment).msgSource;
            if (msgSource > 0) {
                if (msgSource == 1) {
                    messageHidden = true;
                }
            }
        }
        AppMethodBeat.o(21469);
        return messageHidden;
    }

    /**
     * 消息转换
     */
    private static IMMessageBase convertMessage(IMessage message) {
        AppMethodBeat.i(21470);
        IMMessageBase ret = null;
        // Only text and custom types are mapped; any other type leaves ret null, which
        // convertMessages then drops.
        switch (message.getMsgType()) {
            case text:
                IMMessageText msg = new IMMessageText(message);
                // Text sent by an admin is wrapped as a system tip built from the same IMessage,
                // replacing the plain text object.
                if (msg.isAdminSend()) {
                    ret = new IMMessageSysTip(message);
                } else {
                    ret = msg;
                }
                break;
            case custom:
                ret = convertAttachment(message);
                break;
        }
        AppMethodBeat.o(21470);
        return ret;
    }

    private static IMMessageBase convertAttachment(IMessage message) {
        AppMethodBeat.i(21471);
        IMMessageBase ret = null;
        // The attachment is matched against three model types in this order; anything else,
        // including a null attachment, yields null.
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof GameInvitePatternModel) {
            ret = new IMMessageGameInvite(message);
        } else if (attachment instanceof UIPattern13Model) {
            ret = new IMMessagePattern13(message);
        } else if (attachment instanceof UIPattern28Model) {
            ret = new IMMessagePattern28(message);
        }

        AppMethodBeat.o(21471);
        return ret;
    }

    public static void fetchUserInfo(String account) {
        AppMethodBeat.i(21472);
        // Nothing here waits for the request: the callback only logs on success and does nothing
        // on failure or error.
        UserInfoCache.getInstance().requestUserInfo(account, new ResultCallback<IMUserInfo>() {
            @Override
            public void onSuccess(IMUserInfo param) {
                AppMethodBeat.i(21457);
                Logger.info("fetchUserInfo success");
                AppMethodBeat.o(21457);
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onError(Throwable error) {

            }
        });
        AppMethodBeat.o(21472);
    }

    public static String getAttachmentText(MsgAttachment attachment, boolean isRecentContact) {
        AppMethodBeat.i(21473);
        // Null and unrecognized attachments both give default_message_text. TypeDataPatternModel
        // is tested before TgAttachment, so an object of both types uses the former's text.
        // isRecentContact is passed through unchanged.
        if (attachment == null) {
            String string2 = ResUtils.getString2(MessageResources.StringResIds.default_message_text);
            AppMethodBeat.o(21473);
            return string2;
        }
        if (attachment instanceof TypeDataPatternModel) {
            String textContent = ((TypeDataPatternModel) attachment).getTextContent(isRecentContact);
            AppMethodBeat.o(21473);
            return textContent;
        } else if (attachment instanceof TgAttachment) {
            String textContent2 = ((TgAttachment) attachment).getTextContent(isRecentContact);
            AppMethodBeat.o(21473);
            return textContent2;
        } else {
            String string22 = ResUtils.getString2(MessageResources.StringResIds.default_message_text);
            AppMethodBeat.o(21473);
            return string22;
        }
    }

}
