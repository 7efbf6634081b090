package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public interface IMMessage extends java.io.Serializable {
    String getUuid();
    String getSessionId();
    SessionTypeEnum getSessionType();
    MsgTypeEnum getMsgType();
    String getFromAccount();
    void setFromAccount(String account);
    String getFromNick();
    int getFromClientType();
    long getTime();
    String getContent();
    void setContent(String content);
    MsgDirectionEnum getDirect();
    void setDirect(MsgDirectionEnum direct);
    MsgStatusEnum getStatus();
    void setStatus(MsgStatusEnum status);
    AttachStatusEnum getAttachStatus();
    void setAttachStatus(AttachStatusEnum status);
    MsgAttachment getAttachment();

    /** The attachment as its JSON text; null without one. */
    default String getAttachStr() {
        return getAttachment() == null ? null : getAttachment().toJson(false);
    }
    void setAttachment(MsgAttachment attachment);
    CustomMessageConfig getConfig();
    void setConfig(CustomMessageConfig config);
    Map<String, Object> getLocalExtension();
    void setLocalExtension(Map<String, Object> extension);
    Map<String, Object> getRemoteExtension();
    void setRemoteExtension(Map<String, Object> extension);
    String getPushContent();
    void setPushContent(String content);
    Map<String, Object> getPushPayload();
    void setPushPayload(Map<String, Object> payload);
    MemberPushOption getMemberPushOption();
    void setMemberPushOption(MemberPushOption option);
    NIMAntiSpamOption getNIMAntiSpamOption();
    void setNIMAntiSpamOption(NIMAntiSpamOption option);
    void setClientAntiSpam(boolean hit);
    void setForceUploadFile(boolean force);
    boolean isRemoteRead();
    boolean isInBlackList();
    boolean isTheSame(IMMessage other);
    boolean needMsgAck();
    void setMsgAck();
    boolean hasSendAck();
    int getTeamMsgAckCount();
    int getTeamMsgUnAckCount();
}
