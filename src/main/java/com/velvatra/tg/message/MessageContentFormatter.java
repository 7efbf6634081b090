/*
 * Produces the text summary of a chat message. A plain text message gives its content, and any
 * other type is turned into text by MessageHelper from its attachment.
 */
package com.velvatra.tg.message;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgDirectionEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.tg.message.entity.message.TypeDataPatternModel;

import app.log.Logger;
import app.config3.MessageSummaryProvider;

public class MessageContentFormatter implements MessageSummaryProvider {
    @Override
    public String getSummary(IMessage msg) {
        if(msg==null){
            return null;
        }
        String content;
        if (msg.getMsgType() == MsgTypeEnum.text) {
            content = msg.getContent();
        } else {
            MsgAttachment attachment = msg.getAttachment();

            // -1 means the attachment carries no source value, so the direction check below
            // decides instead.
            int msgByHost = -1;
            if (attachment instanceof TypeDataPatternModel) {
                TypeDataPatternModel model = (TypeDataPatternModel) attachment;
                msgByHost = model.msgSource;
            }

            boolean isCurrentUser = false;

            // Example: msgSource 2 sets the flag, msgSource 1 clears it, and a message without a
            // pattern model sets it only when its direction is In. getAttachmentText receives the
            // negated flag.
            if (msgByHost > 0) {
                isCurrentUser = msgByHost == 2;
            } else {
                isCurrentUser = msg.getDirect() == MsgDirectionEnum.In;
            }

            content = MessageHelper.getAttachmentText(attachment, !(isCurrentUser));
        }

        Logger.debug("NimUIKit imdb msgId=" + msg.getYxMessageId() +
                ",sessionId=" + msg.getSessionId() + " content = " + content + " message.getDirect() = " + msg.getDirect());

        return content;
    }
}
