package com.velvatra.imservice.chatroom.attachment;

import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;
import java.util.Map;

/** Part of the chat-room queue was cleared. */
public interface IChatRoomPartClearAttachment extends IChatRoomNotificationAttachment {
    ChatRoomQueueChangeType getChatRoomQueueChangeType();

    Map<String, String> getContentMap();
}
