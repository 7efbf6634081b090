/*
 * Names one account in one room, with an optional extension map, as input for a member operation.
 * Fields can be filled through the constructor or the setters.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/** Names a chat-room member for an operation on it. */
public class MemberOption {
    private String roomId;
    private String account;
    /**
     * Stored by reference, and null is accepted.
     */
    private Map<String, Object> notifyExtension;

    /**
     * Leaves all three fields null.
     */
    public MemberOption() {
    }

    /**
     * roomId and account are both Strings, so swapping them still compiles; keep this argument
     * order.
     */
    public MemberOption(String roomId, String account, Map<String, Object> notifyExtension) {
        this.roomId = roomId;
        this.account = account;
        this.notifyExtension = notifyExtension;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Map<String, Object> getNotifyExtension() {
        return notifyExtension;
    }

    public void setNotifyExtension(Map<String, Object> notifyExtension) {
        this.notifyExtension = notifyExtension;
    }
}
