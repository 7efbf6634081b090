/*
 * Describes a chat-room queue change: its kind, the key and content involved, and a map form of
 * the content, on top of the common notification fields.
 */
package com.velvatra.imservice.chatroom.attachment;

import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;
import java.util.Map;

/** The chat-room queue changed. */
public interface IChatRoomQueueChangeAttachment extends IChatRoomNotificationAttachment {
    ChatRoomQueueChangeType getChatRoomQueueChangeType();

    String getKey();

    String getContent();

    Map<String, String> getContentMap();
}
