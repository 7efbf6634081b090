package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import java.util.Map;

/** Sender data carried by a chat-room message. */
public class ChatRoomMessageExtension {
    private String senderNick;
    private String senderAvatar;
    private Map<String, Object> senderExtension;
    private long roleInfoTimeTag;

    public String getSenderNick() {
        return senderNick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public Map<String, Object> getSenderExtension() {
        return senderExtension;
    }

    public long getRoleInfoTimeTag() {
        return roleInfoTimeTag;
    }
}
