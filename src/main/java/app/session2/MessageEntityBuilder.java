/*
 * Converts server message models and live chat messages into MessageEntity rows for the local
 * database. buildFromModel also builds the ext JSON with buildExtJson, which fills sender and
 * receiver profile fields from the current account (AccountUtil) and the other user's model.
 * Unsuffixed keys describe the sender and "To" keys describe the receiver. swapSenderAndReceiver
 * exchanges those two sets of keys in an existing ext string. setSendState and setReadState map
 * raw state integers onto the entity's state fields.
 */
package app.session2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.apimodel.ImUserModel;
import com.elralix.imdb.im.apimodel.MessageModel;
import app.chat.wrapper.MessageWrapper2;
import app.util.AccountUtil;
import app.util.ImLog;

public class MessageEntityBuilder {
    private  static final String TAG = "MessageEntityBuilder";
    /**
     * A null model yields an empty MessageEntity rather than null.
     */
    public static MessageEntity buildFromModel(MessageModel messageModel, ImUserModel userModel) {
        AppMethodBeat.i(3061);
        MessageEntity message = new MessageEntity();
        if (messageModel != null) {
            // msgId prefers the yxMessageId and falls back to messageId when it is empty, so rows
            // from both id schemes share one key column.
            if (!TextUtils.isEmpty(messageModel.yxMessageId)) {
                message.msgId = messageModel.yxMessageId;
            } else {
                message.msgId = messageModel.messageId;
            }
            message.yxMessageId = messageModel.yxMessageId;
            message.sessionId = messageModel.sessionId;
            message.msgTimestamp = messageModel.timestamp;
            // Server-built rows always get needTrigger 1; buildFromMessage can set 2.
            message.needTrigger = 1;
            message.senderUid = messageModel.senderUid;
            message.senderAccId = messageModel.senderAccId;
            message.msgContent = messageModel.extendInfo;
            message.attachStatus = 0;
            message.msgType = messageModel.type;
            message.ext = buildExtJson(messageModel, userModel);
            setSendState(message, messageModel.sendStatus);
            setReadState(message, messageModel.messageStatus);
        }
        AppMethodBeat.o(3061);
        return message;
    }

    /**
     * All fourteen values are read before any write; writing first would overwrite a sender field
     * before it could be moved to its "To" key. A key missing from the input is read as null and
     * written as null on the other side.
     */
    public static String swapSenderAndReceiver(String ext) {
        AppMethodBeat.i(3062);
        com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(ext);
        String senderAvatar = jsonObject.getString("avatar");
        String senderAvatarFrame = jsonObject.getString("avatarFrame");
        String senderNickName = jsonObject.getString("nickname");
        String senderDiamondVipLevel = jsonObject.getString("diamondVipLevel");
        String senderDiamondVipName = jsonObject.getString("diamondVipName");
        String senderUid = jsonObject.getString("uid");
        String senderUserId = jsonObject.getString("userId");
        String toAvatar = jsonObject.getString("avatarTo");
        String toAvatarFrame = jsonObject.getString("avatarFrameTo");
        String toNickName = jsonObject.getString("nicknameTo");
        String toDiamondVipLevel = jsonObject.getString("diamondVipLevelTo");
        String toDiamondVipName = jsonObject.getString("diamondVipNameTo");
        String toUid = jsonObject.getString("toUid");
        String toUserId = jsonObject.getString("toUserId");
        jsonObject.put("avatar", toAvatar);
        jsonObject.put("avatarFrame", toAvatarFrame);
        jsonObject.put("nickname", toNickName);
        jsonObject.put("diamondVipLevel", toDiamondVipLevel);
        jsonObject.put("diamondVipName", toDiamondVipName);
        jsonObject.put("uid", toUid);
        jsonObject.put("userId", toUserId);
        jsonObject.put("avatarTo", senderAvatar);
        jsonObject.put("avatarFrameTo", senderAvatarFrame);
        jsonObject.put("nicknameTo", senderNickName);
        jsonObject.put("diamondVipLevelTo", senderDiamondVipLevel);
        jsonObject.put("diamondVipNameTo", senderDiamondVipName);
        jsonObject.put("toUid", senderUid);
        jsonObject.put("toUserId", senderUserId);
        String stringBuilder = jsonObject.toJSONString();
        AppMethodBeat.o(3062);
        return stringBuilder;
    }

    private static String buildExtJson(MessageModel messageModel, ImUserModel userModel) {
        JSONObject jsonObject = null;
        AppMethodBeat.i(3063);
        // Empty or unparsable extendInfo falls back to a new empty object, and the cause is
        // logged, so the method never fails on bad extension text.
        if (TextUtils.isEmpty(messageModel.extendInfo)) {
            ImLog.log(TAG,"msgid : " + messageModel.messageId + "yxid : " + messageModel.yxMessageId + " model.extendInfo null");
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = JSONObject.parseObject(messageModel.extendInfo);
            } catch (Exception e) {
                jsonObject = new JSONObject();
                ImLog.log(TAG,"msgid : " + messageModel.messageId + " getExt error " + "ext=" + messageModel.extendInfo);
            }
        }
        // Without a user model, the parsed extension is returned without any profile fields added.
        if (userModel == null) {
            String jsonString = jsonObject.toJSONString();
            AppMethodBeat.o(3063);
            return jsonString;
        }
        // When the current account sent the message, its own profile fills the unsuffixed keys and
        // the other user fills the "To" keys. Example: a message from another user to us gets that
        // user's nickname under "nickname" and ours under "nicknameTo".
        if (TextUtils.equals(messageModel.senderAccId, AccountUtil.getAccId())) {
            jsonObject.put("avatar", AccountUtil.getAvatar());
            jsonObject.put("avatarFrame", AccountUtil.getAvatarFrame());
            jsonObject.put("nickname", AccountUtil.getNickname());
            jsonObject.put("diamondVipLevel", AccountUtil.getDiamondVipLevel());
            jsonObject.put("diamondVipName", AccountUtil.getDiamondVipName());
            jsonObject.put("uid", AccountUtil.getUid());
            jsonObject.put("userId", AccountUtil.getUserId());
            jsonObject.put("avatarTo", userModel.avatar);
            jsonObject.put("avatarFrameTo", userModel.avatarFrame);
            jsonObject.put("nicknameTo", userModel.nickname);
            jsonObject.put("diamondVipLevelTo", userModel.diamondVipLevel);
            jsonObject.put("diamondVipNameTo", userModel.diamondVipName);
            jsonObject.put("toUid", userModel.uid);
            jsonObject.put("toUserId", userModel.userId);
        } else {
            jsonObject.put("avatar", userModel.avatar);
            jsonObject.put("avatarFrame", userModel.avatarFrame);
            jsonObject.put("nickname", userModel.nickname);
            jsonObject.put("diamondVipLevel", userModel.diamondVipLevel);
            jsonObject.put("diamondVipName", userModel.diamondVipName);
            jsonObject.put("uid", userModel.uid);
            jsonObject.put("userId", userModel.userId);
            jsonObject.put("avatarTo", AccountUtil.getAvatar());
            jsonObject.put("avatarFrameTo", AccountUtil.getAvatarFrame());
            jsonObject.put("nicknameTo", AccountUtil.getNickname());
            jsonObject.put("diamondVipLevelTo", AccountUtil.getDiamondVipLevel());
            jsonObject.put("diamondVipNameTo", AccountUtil.getDiamondVipName());
            jsonObject.put("toUid", AccountUtil.getUid());
            jsonObject.put("toUserId", AccountUtil.getUserId());
        }
        String jsonString = jsonObject.toJSONString();
        AppMethodBeat.o(3063);
        return jsonString;
    }

    /**
     * Same null handling as buildFromModel; msgId prefers getMessageId and falls back to the uuid,
     * which is always kept as yxMessageId.
     */
    public static MessageEntity buildFromMessage(MessageWrapper2 message) {
        AppMethodBeat.i(3064);
        MessageEntity entity = new MessageEntity();
        if (message != null) {
            if (!TextUtils.isEmpty(message.getMessageId())) {
                entity.msgId = message.getMessageId();
            } else {
                entity.msgId = message.getUuid();
            }
            entity.yxMessageId = message.getUuid();
            entity.sessionId = message.getSessionId();
            entity.msgTimestamp = message.getTime();
            // needTrigger is 1 when the message counts toward unread totals and 2 when unread
            // counting is disabled for it.
            if (message.isUnreadCountEnabled()) {
                entity.needTrigger = 1;
            } else {
                ImLog.log(TAG + "msg enableUnreadCount", " enableUnreadCount: " + message.getUuid() + " , false");
                entity.needTrigger = 2;
            }
            entity.senderUid = message.getSenderUid();
            entity.senderAccId = message.getFromAccount();
            entity.msgContent = message.getContentJson();
            entity.msgType = message.getMsgTypeValue();
            entity.attachStatus = message.getMessage().getAttachStatus().getValue();
            // ext is the message's remote extension serialized as JSON, with none of the profile
            // fields that buildExtJson adds.
            entity.ext = JSON.toJSONString(message.getMessage().getRemoteExtension());
            setSendState(entity, message.getSendState());
            setReadState(entity, message.getReadState());
        }
        AppMethodBeat.o(3064);
        return entity;
    }

    /**
     * The explicit sendState overrides whatever setSendState derived, but only when a message was
     * given.
     */
    public static MessageEntity buildWithSendState(MessageWrapper2 message, int sendState) {
        AppMethodBeat.i(3065);
        MessageEntity entity = buildFromMessage(message);
        if (message != null) {
            entity.msgSendState = sendState;
        }
        AppMethodBeat.o(3065);
        return entity;
    }

    /**
     * Values 0 to 3 are copied unchanged; any other value leaves msgReadState at its prior value,
     * which for a new entity is its initial value.
     */
    private static void setReadState(MessageEntity entity, int readState) {
        switch (readState) {
            case 0:
                entity.msgReadState = 0;
                return;
            case 1:
                entity.msgReadState = 1;
                return;
            case 2:
                entity.msgReadState = 2;
                return;
            case 3:
                entity.msgReadState = 3;
                return;
            default:
                return;
        }
    }

    /**
     * Only 1 is kept as 1; every other raw value, including 0, is stored as 2.
     */
    private static void setSendState(MessageEntity entity, int sendState) {
        if (sendState == 1) {
            entity.msgSendState = 1;
        } else {
            entity.msgSendState = 2;
        }
    }
}
