/*
 * Describes a serializable chat message: where it belongs and who sent it, its type, status and
 * direction, text and push content, an attachment, remote and local extension maps, and team
 * acknowledgement data. Setters cover only some properties. Session, sender nick, type, uuid and
 * time are read-only through this interface, while the sender account can be changed.
 */
package com.velvatra.imservice;

import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.constant.MsgDirectionEnum;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.AntiSpamOption;
import com.velvatra.imservice.model.CustomMessageConfig;
import com.velvatra.imservice.model.MemberPushOption;

import java.io.Serializable;
import java.util.Map;

public interface IMessage extends Serializable {

    void setStatus(MsgStatusEnum status);

    /**
     * The attachment is a MsgAttachment, which is itself Serializable, so it can travel with the
     * message when the message is serialized.
     */
    void setAttachment(MsgAttachment attachment);

    void setDirect(MsgDirectionEnum direct);

    void setNIMAntiSpamOption(AntiSpamOption option);

    void setRemoteExtension(Map<String, Object> remoteExtension);

    void setLocalExtension(Map<String, Object> localExtension);

    void setContent(String content);

    void setConfig(CustomMessageConfig config);

    void setPushPayload(Map<String, Object> payload);

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getFromNick();

    MsgTypeEnum getMsgType();

    String getUuid();

    MsgStatusEnum getStatus();

    MsgDirectionEnum getDirect();

    boolean isInBlackList();

    long getTime();

    String getDbMsgId();

    String getContent();

    String getPushContent();

    void setPushContent(String pushContent);

    MsgAttachment getAttachment();

    Map<String, Object> getRemoteExtension();

    AntiSpamOption getNIMAntiSpamOption();

    MemberPushOption getMemberPushOption();

    void setMemberPushOption(MemberPushOption option);

    Map<String, Object> getLocalExtension();

    void setFromAccount(String account);

    Map<String, Object> getPushPayload();

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum status);

    String getYxMessageId();

    int getTeamMsgAckCount();

    int getTeamMsgUnAckCount();

    boolean hasSendAck();

    void setMsgAck();

    boolean isRemoteRead();

    void setForceUploadFile(boolean old);

    boolean needMsgAck();

    void setClientAntiSpam(boolean value);

    int getFromClientType();

    CustomMessageConfig getConfig();

    /**
     * isTheSame compares against another message; the interface leaves the matching rule to
     * implementations, separate from equals.
     */
    boolean isTheSame(IMessage message);
}
