package app.session3;

import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.imservice.model.P2PMessage;

/** Turns a stored message row into the P2P message model handed to the app. */
public final class P2PMessageConverter {
    private P2PMessageConverter() {
    }

    public static P2PMessage toP2PMessage(MessageEntity entity) {
        P2PMessage message = new P2PMessage();
        message.messageId = entity.msgId;
        message.yxMessageId = entity.yxMessageId;
        message.senderAccId = entity.senderAccId;
        message.senderUid = entity.senderUid;
        message.sessionId = entity.sessionId;
        message.type = entity.msgType;
        message.sendStatus = entity.msgSendState;
        message.timestamp = entity.msgTimestamp;
        message.messageStatus = entity.msgReadState;
        message.ext = entity.ext;
        message.extendInfo = entity.msgContent;
        return message;
    }
}
