package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.ChatRoomQueueChangeType;
import java.util.Map;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    protected ChatRoomQueueChangeType changeType = ChatRoomQueueChangeType.undefined;
    protected String key, content;
    protected Map<String, String> contentMap;

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() { return changeType; }
    public String getKey() { return key; }
    public String getContent() { return content; }
    public Map<String, String> getContentMap() { return contentMap; }
}
