/*
 * Adapts an SDK chat-room notification attachment to IChatRoomNotificationAttachment. Subclasses
 * bind T to a specific SDK notification type and reuse these common getters for targets, operator
 * and extension data. Each getter returns null when no attachment was wrapped, and otherwise
 * returns what the wrapped SDK object reports.
 */
package com.velvatra.nimlib.attachment;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomNotificationAttachment;

import java.util.ArrayList;
import java.util.Map;

public class ChatRoomNotificationAttachmentImpl<T extends ChatRoomNotificationAttachment> extends NotificationAttachmentImpl<T> implements IChatRoomNotificationAttachment {
    public ChatRoomNotificationAttachmentImpl(T t) {
        super(t);
    }

    @Override
    public ArrayList<String> getTargets() {
        return mAttachment == null ? null : mAttachment.getTargets();
    }

    @Override
    public ArrayList<String> getTargetNicks() {
        return mAttachment == null ? null : mAttachment.getTargetNicks();
    }

    @Override
    public String getOperator() {
        return mAttachment == null ? null : mAttachment.getOperator();
    }

    @Override
    public String getOperatorNick() {
        return mAttachment == null ? null : mAttachment.getOperatorNick();
    }

    /**
     * A null result does not tell the caller whether the attachment itself was missing or simply
     * carried no extension.
     */
    @Override
    public Map<String, Object> getExtension() {
        return mAttachment == null ? null : mAttachment.getExtension();
    }
}
