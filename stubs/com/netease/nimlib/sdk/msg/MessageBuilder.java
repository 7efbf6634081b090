package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NimMessage;
import com.netease.nimlib.sdk.NimCloud;

/* Stand-in for the NetEase NIM IM SDK: makes messages from the signed-in account. */
public class MessageBuilder {
    private static NimMessage create(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType) {
        NimMessage m = new NimMessage(sessionId, type, msgType);
        m.setFromAccount(NimCloud.get().currentAccount());
        return m;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        NimMessage m = create(sessionId, type, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return create(sessionId, type, MsgTypeEnum.tip);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content,
                                                MsgAttachment attachment, CustomMessageConfig config, String nosScene) {
        NimMessage m = create(sessionId, type, MsgTypeEnum.custom);
        m.setContent(content);
        m.setAttachment(attachment);
        m.setConfig(config);
        return m;
    }

    /** An empty anchor message at the given time, for history queries. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        NimMessage m = create(sessionId, type, MsgTypeEnum.undef);
        m.setTime(time);
        m.setStatus(MsgStatusEnum.success);
        return m;
    }

    public static IMMessage createForwardMessage(IMMessage source, String sessionId, SessionTypeEnum type) {
        NimMessage m = create(sessionId, type, source.getMsgType());
        m.setContent(source.getContent());
        m.setAttachment(source.getAttachment());
        m.setRemoteExtension(source.getRemoteExtension());
        return m;
    }
}
