/*
 * Adapts a com.netease.nimlib IMMessage to the app's IMessage interface. Each getter and setter
 * delegates to the wrapped message. Enums are translated between the two libraries by their
 * integer value, and config, member-push and anti-spam models go through NimModelConverter. A null
 * wrapped message is tolerated throughout: getters fall back to an empty string, zero, false, null
 * or a default constant, and setters do nothing. Two values are also held locally, the sender
 * account and a copy of the remote extension, and their getters read those before the wrapped
 * message. Attachments are stored wrapped in MsgAttachmentImpl so that the app-level object can be
 * handed back unchanged.
 */
package com.velvatra.nimlib.model.wrapper;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.constant.MsgDirectionEnum;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.AntiSpamOption;
import com.velvatra.imservice.model.CustomMessageConfig;
import com.velvatra.imservice.model.MemberPushOption;

import app.attachment.AttachmentFactory;
import app.attachment.NimModelConverter;

import java.util.HashMap;
import java.util.Map;

public class MessageImpl implements IMessage {

    /**
     * The wrapped SDK message. It may be null, and then every accessor below takes its fallback
     * branch instead of throwing.
     */
    private IMMessage mMsg;
    /**
     * Sender account last passed to setFromAccount. When it is non-empty, getFromAccount returns
     * it ahead of the wrapped message's own account.
     */
    private String fromAccount;
    /**
     * Either a lazily made copy of the wrapped message's remote extension or the map last given to
     * setRemoteExtension. It stays null until one of those happens.
     */
    private Map<String, Object> remoteExtension = null;

    public MessageImpl(IMMessage message) {
        this.mMsg = message;
    }

    /**
     * Hands out the wrapped message itself, so changes made through it bypass the two local fields
     * above.
     */
    public IMMessage getMessage() {
        return mMsg;
    }

    @Override
    public String getUuid() {
        // Every method pairs AppMethodBeat.i with AppMethodBeat.o using the same id, and calls o
        // on each return path before returning.
        AppMethodBeat.i(21882);
        String uuid = mMsg == null ? "" : mMsg.getUuid();
        AppMethodBeat.o(21882);
        return uuid;
    }

    @Override
    public boolean isTheSame(IMessage imMessage) {
        AppMethodBeat.i(21885);
        if (mMsg == null) {
            AppMethodBeat.o(21885);
            return false;
        }

        if (imMessage instanceof MessageImpl) {
            boolean theSame = mMsg.isTheSame(((MessageImpl) imMessage).mMsg);
            AppMethodBeat.o(21885);
            return theSame;
        } else if (imMessage instanceof P2PMessageEntityImp) {
            P2PMessageEntityImp p2PMessageEntity = (P2PMessageEntityImp) imMessage;
            // The emptiness check keeps a blank entity id from matching a blank uuid.
            if (!TextUtils.isEmpty(p2PMessageEntity.getYxMessageId()) && TextUtils.equals(mMsg.getUuid(), p2PMessageEntity.getYxMessageId())) {
                AppMethodBeat.o(21885);
                return true;
            }
        }
        AppMethodBeat.o(21885);
        return false;
    }

    @Override
    public String getSessionId() {
        AppMethodBeat.i(21888);
        String sessionId = mMsg == null ? "" : mMsg.getSessionId();
        AppMethodBeat.o(21888);
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        AppMethodBeat.i(21889);
        if (mMsg != null && mMsg.getSessionType() != null) {
            // Mapping goes by getValue, so each SDK session type becomes the app constant with the
            // same number. A missing message or type gives None rather than null.
            SessionTypeEnum typeEnum = SessionTypeEnum.typeOfValue(mMsg.getSessionType().getValue());
            AppMethodBeat.o(21889);
            return typeEnum;
        } else {
            SessionTypeEnum typeEnum = SessionTypeEnum.None;
            AppMethodBeat.o(21889);
            return typeEnum;
        }
    }

    @Override
    public String getFromNick() {
        AppMethodBeat.i(21891);
        String fromNick = mMsg == null ? "" : mMsg.getFromNick();
        AppMethodBeat.o(21891);
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        AppMethodBeat.i(21893);
        if (mMsg != null && mMsg.getMsgType() != null) {
            // Same value-based mapping as for the session type, with undef as the fallback when
            // there is no message or type.
            MsgTypeEnum typeEnum = MsgTypeEnum.msgTypeOfValue(mMsg.getMsgType().getValue());
            AppMethodBeat.o(21893);
            return typeEnum;
        }

        MsgTypeEnum typeEnum = MsgTypeEnum.undef;
        AppMethodBeat.o(21893);
        return typeEnum;
    }

    @Override
    public MsgStatusEnum getStatus() {
        AppMethodBeat.i(21896);
        // Unlike the message and session type, a missing status comes back as null, so callers
        // must null-check.
        if (mMsg != null && mMsg.getStatus() != null) {
            MsgStatusEnum statusEnum = MsgStatusEnum.statusOfValue(mMsg.getStatus().getValue());
            AppMethodBeat.o(21896);
            return statusEnum;
        }
        AppMethodBeat.o(21896);
        return null;
    }

    @Override
    public void setStatus(MsgStatusEnum msgStatusEnum) {
        AppMethodBeat.i(21898);
        if (mMsg != null) {
            // A null status is passed to the SDK as null rather than being mapped. The same
            // pattern holds for setDirect and setAttachStatus.
            mMsg.setStatus(msgStatusEnum == null ? null : com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.statusOfValue(msgStatusEnum.getValue()));
        }
        AppMethodBeat.o(21898);
    }

    @Override
    public MsgDirectionEnum getDirect() {
        AppMethodBeat.i(21899);
        // As with getStatus, this returns null, not a default constant, when there is no
        // direction.
        if (mMsg != null && mMsg.getDirect() != null) {
            MsgDirectionEnum directionEnum = MsgDirectionEnum.directionOfValue(mMsg.getDirect().getValue());
            AppMethodBeat.o(21899);
            return directionEnum;
        }
        AppMethodBeat.o(21899);
        return null;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        AppMethodBeat.i(21901);
        if (mMsg != null) {
            mMsg.setDirect(direct == null ? null : com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.directionOfValue(direct.getValue()));
        }
        AppMethodBeat.o(21901);
    }

    @Override
    public String getContent() {
        AppMethodBeat.i(21902);
        if (mMsg != null) {
            String content = mMsg.getContent();
            AppMethodBeat.o(21902);
            return content;
        }
        AppMethodBeat.o(21902);
        return null;
    }

    @Override
    public void setContent(String content) {
        AppMethodBeat.i(21903);
        if (mMsg != null) {
            mMsg.setContent(content);
        }
        AppMethodBeat.o(21903);
    }

    @Override
    public long getTime() {
        AppMethodBeat.i(21904);
        if (mMsg != null) {
            long time = mMsg.getTime();
            AppMethodBeat.o(21904);
            return time;
        }
        AppMethodBeat.o(21904);
        return 0;
    }

    @Override
    public String getFromAccount() {
        AppMethodBeat.i(21906);
        // The local value wins only when non-empty. An empty string stored by setFromAccount falls
        // through to the wrapped message's account.
        if (!TextUtils.isEmpty(fromAccount)) {
            AppMethodBeat.o(21906);
            return fromAccount;
        }
        if (mMsg != null) {
            String fromAccount = mMsg.getFromAccount();
            AppMethodBeat.o(21906);
            return fromAccount;
        }
        AppMethodBeat.o(21906);
        return null;
    }

    @Override
    public void setFromAccount(String fromAccount) {
        AppMethodBeat.i(21907);
        // The account is kept locally even when there is no wrapped message, so getFromAccount
        // still returns it in that case.
        this.fromAccount = fromAccount;
        if (mMsg != null) {
            mMsg.setFromAccount(fromAccount);
        }
        AppMethodBeat.o(21907);
    }

    @Override
    public MsgAttachment getAttachment() {
        AppMethodBeat.i(21908);
        if (mMsg == null) {
            AppMethodBeat.o(21908);
            return null;
        }
        com.netease.nimlib.sdk.msg.attachment.MsgAttachment attachment = mMsg.getAttachment();
        // An attachment set through setAttachment is a MsgAttachmentImpl, so the original app
        // object comes back as the same instance. Any other SDK attachment, null included, goes to
        // AttachmentFactory.createImpl on every call.
        if (attachment instanceof MsgAttachmentImpl) {
            MsgAttachment msgAttachment = ((MsgAttachmentImpl) attachment).msgAttachment;
            AppMethodBeat.o(21908);
            return msgAttachment;
        }
        MsgAttachment msgAttachment = AttachmentFactory.createImpl(attachment);
        AppMethodBeat.o(21908);
        return msgAttachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        AppMethodBeat.i(21910);
        if (mMsg != null) {
            // Even a null attachment is wrapped. The SDK then holds a non-null attachment whose
            // toJson returns null.
            mMsg.setAttachment(new MsgAttachmentImpl(attachment));
        }
        AppMethodBeat.o(21910);
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        AppMethodBeat.i(21911);
        if (mMsg != null && mMsg.getAttachStatus() != null) {
            AttachStatusEnum statusEnum = AttachStatusEnum.statusOfValue(mMsg.getAttachStatus().getValue());
            AppMethodBeat.o(21911);
            return statusEnum;
        }
        // With no message or status, def is returned instead of null.
        AttachStatusEnum statusEnum = AttachStatusEnum.def;
        AppMethodBeat.o(21911);
        return statusEnum;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatusEnum) {
        AppMethodBeat.i(21912);
        if (mMsg != null) {
            mMsg.setAttachStatus(attachStatusEnum == null ? null : com.netease.nimlib.sdk.msg.constant.AttachStatusEnum.statusOfValue(attachStatusEnum.getValue()));
        }
        AppMethodBeat.o(21912);
    }

    @Override
    public CustomMessageConfig getConfig() {
        AppMethodBeat.i(21913);
        if (mMsg != null) {
            // The SDK config is handed to the converter as is, so the result for a message without
            // a config depends on NimModelConverter.
            CustomMessageConfig customMessageConfig = NimModelConverter.toImCustomMessageConfig(mMsg.getConfig());
            AppMethodBeat.o(21913);
            return customMessageConfig;
        }
        AppMethodBeat.o(21913);
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        AppMethodBeat.i(21914);
        if (mMsg != null) {
            // A null config is cleared directly rather than sent through the converter.
            // setMemberPushOption and setNIMAntiSpamOption use the same pattern.
            if (config == null) {
                mMsg.setConfig(null);
            } else {
                mMsg.setConfig(NimModelConverter.toNimCustomMessageConfig(config));
            }
        }
        AppMethodBeat.o(21914);
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        AppMethodBeat.i(21915);
        // lazily keep a copy of the wrapped message's remote extension
        if (remoteExtension == null && mMsg != null && mMsg.getRemoteExtension() != null) {
            remoteExtension = new HashMap<>();
            remoteExtension.putAll(mMsg.getRemoteExtension());
        }
        Map<String, Object> extension = remoteExtension;
        AppMethodBeat.o(21915);
        return extension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        AppMethodBeat.i(21916);
        // The caller's map is stored as given in both places, without a copy, so later edits to it
        // show through. Passing null clears the cache, and the next getRemoteExtension copies
        // again from the wrapped message.
        this.remoteExtension = remoteExtension;
        if (mMsg != null) {
            mMsg.setRemoteExtension(remoteExtension);
        }
        AppMethodBeat.o(21916);
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        AppMethodBeat.i(21918);
        if (mMsg != null) {
            // Unlike the remote extension, the local extension comes straight from the SDK with no
            // copy or cache.
            Map<String, Object> localExtension = mMsg.getLocalExtension();
            AppMethodBeat.o(21918);
            return localExtension;
        }
        AppMethodBeat.o(21918);
        return null;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        AppMethodBeat.i(21920);
        if (mMsg != null) {
            mMsg.setLocalExtension(localExtension);
        }
        AppMethodBeat.o(21920);
    }

    @Override
    public String getPushContent() {
        AppMethodBeat.i(21921);
        if (mMsg != null) {
            String pushContent = mMsg.getPushContent();
            AppMethodBeat.o(21921);
            return pushContent;
        }
        AppMethodBeat.o(21921);
        return null;
    }

    @Override
    public void setPushContent(String pushContent) {
        AppMethodBeat.i(21922);
        if (mMsg != null) {
            mMsg.setPushContent(pushContent);
        }
        AppMethodBeat.o(21922);
    }

    @Override
    public Map<String, Object> getPushPayload() {
        AppMethodBeat.i(21923);
        if (mMsg != null) {
            Map<String, Object> pushPayload = mMsg.getPushPayload();
            AppMethodBeat.o(21923);
            return pushPayload;
        }
        AppMethodBeat.o(21923);
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        AppMethodBeat.i(21924);
        if (mMsg != null) {
            mMsg.setPushPayload(pushPayload);
        }
        AppMethodBeat.o(21924);
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        AppMethodBeat.i(21925);
        if (mMsg != null) {
            // The SDK option is converted on every call, so each call returns a new app-level
            // object rather than a shared one.
            MemberPushOption memberPushOption = NimModelConverter.toImMemberPushOption(mMsg.getMemberPushOption());
            AppMethodBeat.o(21925);
            return memberPushOption;
        }
        AppMethodBeat.o(21925);
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {
        AppMethodBeat.i(21926);
        if (mMsg != null) {
            if (memberPushOption == null) {
                mMsg.setMemberPushOption(null);
            } else {
                mMsg.setMemberPushOption(NimModelConverter.toNimMemberPushOption(memberPushOption));
            }
        }
        AppMethodBeat.o(21926);
    }

    @Override
    public boolean isRemoteRead() {
        AppMethodBeat.i(21927);
        if (mMsg != null) {
            boolean remoteRead = mMsg.isRemoteRead();
            AppMethodBeat.o(21927);
            return remoteRead;
        }
        AppMethodBeat.o(21927);
        return false;
    }

    @Override
    public boolean needMsgAck() {
        AppMethodBeat.i(21929);
        if (mMsg != null) {
            boolean needMsgAck = mMsg.needMsgAck();
            AppMethodBeat.o(21929);
            return needMsgAck;
        }
        AppMethodBeat.o(21929);
        return false;
    }

    @Override
    public void setMsgAck() {
        AppMethodBeat.i(21931);
        if (mMsg != null) {
            // Only forwards the request. Whether an ack is then reported is read back through
            // hasSendAck and the team counts.
            mMsg.setMsgAck();
        }
        AppMethodBeat.o(21931);
    }

    @Override
    public boolean hasSendAck() {
        AppMethodBeat.i(21932);
        if (mMsg != null) {
            boolean hasSendAck = mMsg.hasSendAck();
            AppMethodBeat.o(21932);
            return hasSendAck;
        }
        AppMethodBeat.o(21932);
        return false;
    }

    @Override
    public int getTeamMsgAckCount() {
        AppMethodBeat.i(21934);
        if (mMsg != null) {
            int teamMsgAckCount = mMsg.getTeamMsgAckCount();
            AppMethodBeat.o(21934);
            return teamMsgAckCount;
        }
        AppMethodBeat.o(21934);
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        AppMethodBeat.i(21935);
        if (mMsg != null) {
            int teamMsgUnAckCount = mMsg.getTeamMsgUnAckCount();
            AppMethodBeat.o(21935);
            return teamMsgUnAckCount;
        }
        AppMethodBeat.o(21935);
        return 0;
    }

    @Override
    public int getFromClientType() {
        AppMethodBeat.i(21937);
        if (mMsg != null) {
            int fromClientType = mMsg.getFromClientType();
            AppMethodBeat.o(21937);
            return fromClientType;
        }
        AppMethodBeat.o(21937);
        return 0;
    }

    @Override
    public AntiSpamOption getNIMAntiSpamOption() {
        AppMethodBeat.i(21939);
        if (mMsg != null) {
            // Converted on each call, just like the member push option.
            AntiSpamOption option = NimModelConverter.toImAntiSpamOption(mMsg.getNIMAntiSpamOption());
            AppMethodBeat.o(21939);
            return option;
        }
        AppMethodBeat.o(21939);
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(AntiSpamOption antiSpamOption) {
        AppMethodBeat.i(21940);
        if (mMsg != null) {
            if (antiSpamOption == null) {
                mMsg.setNIMAntiSpamOption(null);
            } else {
                mMsg.setNIMAntiSpamOption(NimModelConverter.toNimAntiSpamOption(antiSpamOption));
            }
        }
        AppMethodBeat.o(21940);
    }

    @Override
    public void setClientAntiSpam(boolean clientAntiSpam) {
        AppMethodBeat.i(21942);
        if (mMsg != null) {
            mMsg.setClientAntiSpam(clientAntiSpam);
        }
        AppMethodBeat.o(21942);
    }

    @Override
    public void setForceUploadFile(boolean forceUploadFile) {
        AppMethodBeat.i(21945);
        if (mMsg != null) {
            mMsg.setForceUploadFile(forceUploadFile);
        }
        AppMethodBeat.o(21945);
    }

    @Override
    public boolean isInBlackList() {
        AppMethodBeat.i(21948);
        if (mMsg != null) {
            boolean isInBlackList = mMsg.isInBlackList();
            AppMethodBeat.o(21948);
            return isInBlackList;
        }
        AppMethodBeat.o(21948);
        return false;
    }

    @Override
    public String getYxMessageId() {
        AppMethodBeat.i(21951);
        // The same as getUuid, including the empty string when there is no wrapped message.
        String yxMessageId = getUuid();
        AppMethodBeat.o(21951);
        return yxMessageId;
    }

    @Override
    public String getDbMsgId() {
        AppMethodBeat.i(21954);
        // Reads the wrapped message's extension, not the cached copy, so keys added to the map
        // from getRemoteExtension are not seen here. With no extension at all the result is null,
        // not the uuid.
        Map<String, Object> remoteExtension = mMsg == null ? null : mMsg.getRemoteExtension();
        if (remoteExtension == null) {
            AppMethodBeat.o(21954);
            return null;
        }
        // prefer the "messageId" extra, otherwise fall back to the message uuid
        Object messageId = remoteExtension.get("messageId");
        // Only a String value counts. Example: {"messageId":"m9"} gives "m9", while
        // {"messageId":42} or a missing key gives the uuid.
        if (messageId instanceof String) {
            String msgId = (String) messageId;
            AppMethodBeat.o(21954);
            return msgId;
        } else {
            String uuid = mMsg.getUuid();
            AppMethodBeat.o(21954);
            return uuid;
        }
    }
}
