package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import java.util.Map;

/** The user was removed from a chat room. */
public class ChatRoomKickOutEvent {
    private String roomId;
    private int reason;
    private Map<String, Object> extension;

    public ChatRoomKickOutEvent() {
    }

    public ChatRoomKickOutEvent(String roomId, int reason, Map<String, Object> extension) {
        this.roomId = roomId;
        this.reason = reason;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    /** Why the user was removed, by the SDK's reason code. */
    public enum ChatRoomKickOutReason {
        UNKNOWN(-1), CHAT_ROOM_INVALID(1), KICK_OUT_BY_MANAGER(2), KICK_OUT_BY_CONFLICT_LOGIN(3), ILLEGAL_STATE(4), BE_BLACKLISTED(5);

        private final int value;

        ChatRoomKickOutReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public ChatRoomKickOutReason getReason() {
        for (ChatRoomKickOutReason r : ChatRoomKickOutReason.values()) {
            if (r.value == reason) return r;
        }
        return ChatRoomKickOutReason.UNKNOWN;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
