/*
 * Adapts a stored MessageEntity row for a one-to-one chat to the IMessage interface. Getters read
 * entity fields directly or parse its JSON columns: msgContent for text and attachments, and ext
 * for the peer's nickname and the remote extension. The attachment, attachment status and remote
 * extension are computed once and cached in fields, so later changes to the matching entity
 * columns are not seen by those getters. The status, sender and remote-extension setters write
 * back into the same entity, and status changes are also reported to the friend service. Most
 * push, ack, anti-spam and team members of the interface are no-ops or return fixed values.
 */
package com.velvatra.nimlib.model.wrapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.imservice.IMService;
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
import com.velvatra.nimlib.attachment.AudioAttachmentImpl;
import com.velvatra.nimlib.attachment.ImageAttachmentImpl;
import com.velvatra.nimlib.attachment.LocationAttachmentImpl;
import com.velvatra.nimlib.parser.BaseAttachmentParser;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountUtil;
import app.util.ImLog;
import app.util.MessageUtil;
import app.session2.MessageEntityBuilder;

public class P2PMessageEntityImp implements IMessage {

    /**
     * The single backing row. The getters that read state dereference it without a null check, and
     * the setters mutate it in place, so anyone else holding the same entity sees those changes.
     */
    private MessageEntity entity;

    private final static String TAG = "P2PMessageEntityImp";

    public P2PMessageEntityImp(MessageEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getUuid() {
        return entity.msgId;
    }

    /**
     * Matches first on the local uuid and then on yxMessageId. An id only counts when it is
     * non-empty on both sides. For example, two messages with empty uuids but the same yxMessageId
     * "a" are the same, while two messages with both ids empty are not.
     */
    @Override
    public boolean isTheSame(IMessage message) {
        AppMethodBeat.i(22115);
        if (!TextUtils.isEmpty(message.getUuid()) && !TextUtils.isEmpty(this.getUuid())
                && TextUtils.equals(message.getUuid(), this.getUuid())) {
            AppMethodBeat.o(22115);
            return true;
        }
        if (!TextUtils.isEmpty(message.getYxMessageId()) && !TextUtils.isEmpty(this.getYxMessageId())
                && TextUtils.equals(message.getYxMessageId(), this.getYxMessageId())) {
            AppMethodBeat.o(22115);
            return true;
        }
        AppMethodBeat.o(22115);
        return false;
    }

    @Override
    public String getSessionId() {
        return entity.sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    /**
     * Uses the account's own nickname for messages that MessageUtil counts as self-sent, and
     * otherwise the nickname stored in ext. An empty sender id is only logged, not rejected.
     */
    @Override
    public String getFromNick() {
        AppMethodBeat.i(22118);
        if (TextUtils.isEmpty(entity.senderAccId)) {
            ImLog.log(TAG, "getFromNick s accId null : "+entity.msgId);
        }
        String fromNick = MessageUtil.isSelfMessage(entity) ? AccountUtil.getNickname() : getOtherNickname();
        AppMethodBeat.o(22118);
        return fromNick;
    }

    /**
     * Reads the "nickname" key from the ext JSON. It returns "" when ext is empty or parses to
     * null.
     */
    private String getOtherNickname() {
        AppMethodBeat.i(22120);
        if (TextUtils.isEmpty(entity.ext)) {
            AppMethodBeat.o(22120);
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(entity.ext);
        if (jsonObject == null) {
            AppMethodBeat.o(22120);
            return "";
        }
        String nickname = jsonObject.getString("nickname");
        AppMethodBeat.o(22120);
        return nickname;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        AppMethodBeat.i(22121);
        MsgTypeEnum msgType = MsgTypeEnum.msgTypeOfValue(entity.msgType);
        AppMethodBeat.o(22121);
        return msgType;
    }

    /**
     * An outgoing message is read once msgReadState is 1; otherwise its status is mapped from
     * msgSendState. An incoming message is only ever read or success, and msgSendState is not
     * consulted for it.
     */
    @Override
    public MsgStatusEnum getStatus() {
        AppMethodBeat.i(22122);
        if (getDirect() == MsgDirectionEnum.Out) {
            if (entity.msgReadState == 1) {
                AppMethodBeat.o(22122);
                return MsgStatusEnum.read;
            }
            MsgStatusEnum sendStatus = MsgStatusEnum.statusOfValue(entity.msgSendState);
            AppMethodBeat.o(22122);
            return sendStatus;
        } else {
            if (entity.msgReadState == 1) {
                AppMethodBeat.o(22122);
                return MsgStatusEnum.read;
            } else {
                AppMethodBeat.o(22122);
                return MsgStatusEnum.success;
            }
        }
    }

    /**
     * Read and unread set msgReadState to 1 or 0 and call updateMessageStatus. Sending, success
     * and fail go through fillSendState and then setMessageStatus. Any other status changes
     * neither the entity nor the service.
     */
    @Override
    public void setStatus(MsgStatusEnum status) {
        AppMethodBeat.i(22123);
        if (status == MsgStatusEnum.unread || status == MsgStatusEnum.read) {
            entity.msgReadState = status == MsgStatusEnum.read ? 1 : 0;
            IMService.getInstance().getFriendService().updateMessageStatus(getUuid(), status);
        } else if (status == MsgStatusEnum.sending || status == MsgStatusEnum.success || status == MsgStatusEnum.fail) {
            fillSendState(entity, status);
            IMService.getInstance().getFriendService().setMessageStatus(getUuid(), status);
        }
        AppMethodBeat.o(22123);
    }

    /**
     * Encodes sending, success and fail as msgSendState 0, 1 and 2. Any other status leaves the
     * field unchanged.
     */
    private void fillSendState(MessageEntity entity, MsgStatusEnum status) {
        if (status == MsgStatusEnum.sending) {
            entity.msgSendState = 0;
        } else if (status == MsgStatusEnum.success) {
            entity.msgSendState = 1;
        } else if (status == MsgStatusEnum.fail) {
            entity.msgSendState = 2;
        }
    }

    @Override
    public String getYxMessageId() {
        return entity.yxMessageId;
    }

    @Override
    public String getDbMsgId() {
        return entity.msgId;
    }

    /** A stored message's direction follows its sender (see getDirect); nothing is kept. */
    @Override
    public void setDirect(MsgDirectionEnum direct) {
    }

    /**
     * Direction comes from MessageUtil.isSelfMessage on the entity: Out for self-sent messages and
     * In otherwise. An empty sender id is logged, not rejected.
     */
    @Override
    public MsgDirectionEnum getDirect() {
        AppMethodBeat.i(22124);
        if (TextUtils.isEmpty(entity.senderAccId)) {
            ImLog.log(TAG, "getDirect s uid null : "+entity.msgId);
        }
        MsgDirectionEnum direct = MessageUtil.isSelfMessage(entity) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        AppMethodBeat.o(22124);
        return direct;
    }

    /**
     * Only text messages yield content. msgContent is parsed as JSON and its "msg" value returned,
     * so {"msg":"hi"} gives "hi". Any other type, or text JSON without a "msg" key, returns null.
     */
    @Override
    public String getContent() {
        AppMethodBeat.i(22125);
        if (entity.msgType == MsgTypeEnum.text.getValue()) {
            JSONObject json = JSON.parseObject(entity.msgContent);
            if (json.containsKey("msg")) {
                String msg = json.getString("msg");
                AppMethodBeat.o(22125);
                return msg;
            }
        }
        AppMethodBeat.o(22125);
        return null;
    }

    @Override
    public void setContent(String s) {

    }

    @Override
    public long getTime() {
        return entity.msgTimestamp;
    }

    @Override
    public String getFromAccount() {
        return entity.senderAccId;
    }

    /**
     * Reassigns the sender only when the new value is the logged-in account's id. The sender id
     * and uid are then taken from AccountUtil, and MessageEntityBuilder swaps sender and receiver
     * inside ext. Any other account is ignored.
     */
    @Override
    public void setFromAccount(String fromAccount) {
        AppMethodBeat.i(22126);
        if (TextUtils.equals(fromAccount, AccountUtil.getAccId())) {
            entity.senderAccId = fromAccount;
            entity.senderUid = AccountUtil.getUid();
            entity.ext = MessageEntityBuilder.swapSenderAndReceiver(entity.ext);
        }
        AppMethodBeat.o(22126);
    }

    /**
     * Cache for getAttachment. Null means it has not been built yet or building produced nothing;
     * setAttachment can replace it directly.
     */
    private MsgAttachment attachment;

    /**
     * Returns the cached attachment when present. Otherwise it builds one from the msgContent JSON
     * according to msgType and caches it.
     */
    @Override
    public MsgAttachment getAttachment() {
        AppMethodBeat.i(22127);
        if (attachment != null) {
            AppMethodBeat.o(22127);
            return attachment;
        }

        // 构造附件
        JSONObject json = JSONObject.parseObject(entity.msgContent);
        // Exceptions thrown while reading the JSON fields are swallowed. The attachment then stays
        // as last assigned, usually null, and a later call tries to build it again.
        try {
            switch (entity.msgType) {
                // Type 1 builds an image attachment from the keys w, h, url and path.
                case 1:
                    ImageAttachment imageAttachment = new ImageAttachment();
                    imageAttachment.setWidth(json.getIntValue("w"));
                    imageAttachment.setHeight(json.getIntValue("h"));
                    imageAttachment.setUrl(json.getString("url"));
                    imageAttachment.setPath(json.getString("path"));
                    attachment = new ImageAttachmentImpl(imageAttachment);
                    break;

                // Type 2 builds an audio attachment from the keys dur, url and path.
                case 2:
                    AudioAttachment audioAttachment = new AudioAttachment();
                    audioAttachment.setDuration(json.getLongValue("dur"));
                    audioAttachment.setUrl(json.getString("url"));
                    audioAttachment.setPath(json.getString("path"));
                    attachment = new AudioAttachmentImpl(audioAttachment);
                    break;

                // Type 4 builds a location attachment. "title" is used as the address when present
                // and "address" only when it is absent; lat and lng supply the coordinates.
                case 4:
                    LocationAttachment locationAttachment = new LocationAttachment();
                    if (json.containsKey("title")) {
                        locationAttachment.setAddress(json.getString("title"));
                    } else {
                        locationAttachment.setAddress(json.getString("address"));
                    }
                    locationAttachment.setLatitude(json.getDoubleValue("lat"));
                    locationAttachment.setLongitude(json.getDoubleValue("lng"));
                    attachment = new LocationAttachmentImpl(locationAttachment);
                    break;

                // Type 100 hands the whole msgContent and this message to BaseAttachmentParser.
                case 100:
                    attachment = BaseAttachmentParser.getInstance().parse(this, entity.msgContent);
                    break;

                // Any other type leaves attachment null, so the next call repeats the parse.
                default:
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(22127);
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Cached attachment status, null until it is first read or set.
     */
    private AttachStatusEnum attachStatus = null;

    /**
     * Maps the stored codes 1 to 4 to transferring, transferred, fail and cancel, and any other
     * code to def, then caches the result. setAttachStatus only changes this cache and never
     * entity.attachStatus.
     */
    @Override
    public AttachStatusEnum getAttachStatus() {
        if (attachStatus != null) {
            return attachStatus;
        }
        switch (entity.attachStatus) {
            case 1:
                attachStatus = AttachStatusEnum.transferring;
                break;
            case 2:
                attachStatus = AttachStatusEnum.transferred;
                break;
            case 3:
                attachStatus = AttachStatusEnum.fail;
                break;
            case 4:
                attachStatus = AttachStatusEnum.cancel;
                break;
            default:
                attachStatus = AttachStatusEnum.def;
                break;
        }
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    /**
     * Lazily parsed view of entity.ext, reused across calls.
     */
    private Map<String, Object> remoteExtension = null;

    /**
     * Parses ext on the first call, or starts with an empty HashMap when ext is empty, and returns
     * that same map afterwards. Edits to the map are not written to ext until setRemoteExtension
     * is called.
     */
    @Override
    public Map<String, Object> getRemoteExtension() {
        AppMethodBeat.i(22128);
        if (remoteExtension == null) {
            remoteExtension = TextUtils.isEmpty(entity.ext) ? new HashMap<>() : JSON.parseObject(entity.ext);
        }
        Map<String, Object> extension = remoteExtension;
        AppMethodBeat.o(22128);
        return extension;
    }

    /**
     * Replaces the cache and serializes it into ext. A null or empty map stores "". After a null,
     * the next getRemoteExtension re-parses and returns a fresh empty map.
     */
    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        AppMethodBeat.i(22129);
        this.remoteExtension = remoteExtension;
        if (remoteExtension != null && !remoteExtension.isEmpty()) {
            entity.ext = JSON.toJSONString(this.remoteExtension);
        } else {
            entity.ext = "";
        }
        AppMethodBeat.o(22129);
    }

    /**
     * Nothing is stored locally, so each call returns a new empty map and setLocalExtension
     * discards its input.
     */
    @Override
    public Map<String, Object> getLocalExtension() {
        AppMethodBeat.i(22130);
        HashMap<String, Object> localExtension = new HashMap<>();
        AppMethodBeat.o(22130);
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {

    }

    /**
     * True only for outgoing messages whose msgReadState is 1; incoming messages are never
     * remote-read.
     */
    @Override
    public boolean isRemoteRead() {
        AppMethodBeat.i(22131);
        boolean remoteRead = getDirect() == MsgDirectionEnum.Out && entity.msgReadState == 1;
        AppMethodBeat.o(22131);
        return remoteRead;
    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public void setPushContent(String pushContent) {

    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {

    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public boolean hasSendAck() {
        return false;
    }

    @Override
    public void setMsgAck() {

    }

    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public boolean isInBlackList() {
        return false;
    }

    @Override
    public void setForceUploadFile(boolean forceUploadFile) {

    }

    @Override
    public void setClientAntiSpam(boolean clientAntiSpam) {

    }

    @Override
    public AntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(AntiSpamOption option) {

    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {

    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {

    }
}
