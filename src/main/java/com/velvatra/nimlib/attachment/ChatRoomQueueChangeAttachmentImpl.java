/*
 * Adapts an SDK ChatRoomQueueChangeAttachment to IChatRoomQueueChangeAttachment. It adds the
 * change type, key, single content string and content map to the inherited chat-room notification
 * getters, and each returns null when nothing is wrapped.
 */
package com.velvatra.nimlib.attachment;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomQueueChangeAttachment;
import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;

import java.util.Map;

import app.attachment.NimModelConverter;

public class ChatRoomQueueChangeAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomQueueChangeAttachment> implements IChatRoomQueueChangeAttachment {
    public ChatRoomQueueChangeAttachmentImpl(ChatRoomQueueChangeAttachment chatRoomQueueChangeAttachment) {
        super(chatRoomQueueChangeAttachment);
    }

    @Override
    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        // Converts the SDK change type through NimModelConverter so callers see only the app's
        // ChatRoomQueueChangeType; the converter is not called when nothing is wrapped.
        return mAttachment == null ? null : NimModelConverter.toImChatRoomQueueChangeType(mAttachment.getChatRoomQueueChangeType());
    }

    @Override
    public String getKey() {
        // Key and content are read as single strings from the wrapped object, while getContentMap
        // below returns the map form.
        return mAttachment == null ? null : mAttachment.getKey();
    }

    @Override
    public String getContent() {
        return mAttachment == null ? null : mAttachment.getContent();
    }

    @Override
    public Map<String, String> getContentMap() {
        return mAttachment == null ? null : mAttachment.getContentMap();
    }
}
