/*
 * Mutable holder for a chat-room kick-out: the room, an int reason code and an extension map, all
 * readable and replaceable through getters and setters.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/** The user was removed from a chat room. */
public class ChatRoomKickOutEvent {
    private String roomId;
    private int reason;
    private Map<String, Object> extension;

    /**
     * Leaves roomId and extension null and reason 0 until the setters fill them.
     */
    public ChatRoomKickOutEvent() {
    }

    public ChatRoomKickOutEvent(String roomId, int reason, Map<String, Object> extension) {
        this.roomId = roomId;
        this.reason = reason;
        // Keeps the caller's map by reference, so later changes to that map show through
        // getExtension.
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
