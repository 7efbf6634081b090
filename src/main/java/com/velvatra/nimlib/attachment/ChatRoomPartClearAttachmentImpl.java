/*
 * Adapts an SDK ChatRoomPartClearAttachment to IChatRoomPartClearAttachment. It adds the queue
 * change type and the content map to the inherited notification getters, and each returns null
 * when nothing is wrapped.
 */
package com.velvatra.nimlib.attachment;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomPartClearAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomPartClearAttachment;
import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;

import java.util.Map;

import app.attachment.NimModelConverter;

public class ChatRoomPartClearAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomPartClearAttachment> implements IChatRoomPartClearAttachment {
    public ChatRoomPartClearAttachmentImpl(ChatRoomPartClearAttachment chatRoomPartClearAttachment) {
        super(chatRoomPartClearAttachment);
    }

    @Override
    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        // NimModelConverter maps the SDK enum to the app's ChatRoomQueueChangeType. With no
        // wrapped attachment the method returns null without calling the converter.
        return mAttachment == null ? null : NimModelConverter.toImChatRoomQueueChangeType(mAttachment.getChatRoomQueueChangeType());
    }

    @Override
    public Map<String, String> getContentMap() {
        return mAttachment == null ? null : mAttachment.getContentMap();
    }
}
