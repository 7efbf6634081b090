package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.UUID;

/* Stand-in for the NetEase NIM IM SDK: the message object that MessageBuilder makes and NimCloud stores. */
public class NimMessage implements IMMessage, Cloneable {
    String uuid = UUID.randomUUID().toString().replace("-", "");
    String sessionId, fromAccount, fromNick, content, pushContent;
    SessionTypeEnum sessionType;
    MsgTypeEnum msgType;
    long time = System.currentTimeMillis();
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    MsgStatusEnum status = MsgStatusEnum.sending;
    AttachStatusEnum attachStatus = AttachStatusEnum.def;
    MsgAttachment attachment;
    CustomMessageConfig config;
    Map<String, Object> localExtension, remoteExtension, pushPayload;
    MemberPushOption memberPushOption;
    NIMAntiSpamOption antiSpamOption;
    boolean remoteRead, msgAck, sendAck;

    public NimMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
    }

    /** The copy that the other side of a P2P session stores: its session is the sender. */
    public NimMessage copyForReceiver() {
        try {
            NimMessage m = (NimMessage) clone();
            m.sessionId = fromAccount;
            m.direct = MsgDirectionEnum.In;
            m.status = MsgStatusEnum.unread;
            return m;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setTime(long time) { this.time = time; }
    public void setRemoteRead(boolean read) { remoteRead = read; }

    @Override public String getUuid() { return uuid; }
    @Override public String getSessionId() { return sessionId; }
    @Override public SessionTypeEnum getSessionType() { return sessionType; }
    @Override public MsgTypeEnum getMsgType() { return msgType; }
    @Override public String getFromAccount() { return fromAccount; }
    @Override public void setFromAccount(String account) { fromAccount = account; }
    @Override public String getFromNick() { return fromNick; }
    /**
     * Always 1 in this stub, whatever client sent the message; the SDK reports the client type the
     * sender actually used.
     */
    @Override public int getFromClientType() { return 1; }
    @Override public long getTime() { return time; }
    @Override public String getContent() { return content; }
    @Override public void setContent(String content) { this.content = content; }
    @Override public MsgDirectionEnum getDirect() { return direct; }
    @Override public void setDirect(MsgDirectionEnum direct) { this.direct = direct; }
    @Override public MsgStatusEnum getStatus() { return status; }
    @Override public void setStatus(MsgStatusEnum status) { this.status = status; }
    @Override public AttachStatusEnum getAttachStatus() { return attachStatus; }
    @Override public void setAttachStatus(AttachStatusEnum status) { attachStatus = status; }
    @Override public MsgAttachment getAttachment() { return attachment; }
    @Override public void setAttachment(MsgAttachment attachment) { this.attachment = attachment; }
    @Override public CustomMessageConfig getConfig() { return config; }
    @Override public void setConfig(CustomMessageConfig config) { this.config = config; }
    @Override public Map<String, Object> getLocalExtension() { return localExtension; }
    @Override public void setLocalExtension(Map<String, Object> e) { localExtension = e; }
    @Override public Map<String, Object> getRemoteExtension() { return remoteExtension; }
    @Override public void setRemoteExtension(Map<String, Object> e) { remoteExtension = e; }
    @Override public String getPushContent() { return pushContent; }
    @Override public void setPushContent(String c) { pushContent = c; }
    @Override public Map<String, Object> getPushPayload() { return pushPayload; }
    @Override public void setPushPayload(Map<String, Object> p) { pushPayload = p; }
    @Override public MemberPushOption getMemberPushOption() { return memberPushOption; }
    @Override public void setMemberPushOption(MemberPushOption o) { memberPushOption = o; }
    @Override public NIMAntiSpamOption getNIMAntiSpamOption() { return antiSpamOption; }
    @Override public void setNIMAntiSpamOption(NIMAntiSpamOption o) { antiSpamOption = o; }
    /**
     * Both setters ignore their argument in this stub, so the flag is never kept on the message as
     * it is in the SDK.
     */
    @Override public void setClientAntiSpam(boolean hit) { }
    @Override public void setForceUploadFile(boolean force) { }
    @Override public boolean isRemoteRead() { return remoteRead; }
    /**
     * Always false here; in the SDK it is true for a message whose receiver has blacklisted the
     * sender.
     */
    @Override public boolean isInBlackList() { return false; }
    @Override public boolean isTheSame(IMMessage other) { return other != null && uuid.equals(other.getUuid()); }
    @Override public boolean needMsgAck() { return msgAck; }
    @Override public void setMsgAck() { msgAck = true; }
    @Override public boolean hasSendAck() { return sendAck; }
    /**
     * Both counts are fixed at 0 here; the SDK gives how many team members have, or have not yet,
     * acknowledged the message.
     */
    @Override public int getTeamMsgAckCount() { return 0; }
    @Override public int getTeamMsgUnAckCount() { return 0; }
}
