/*
 * Holds the sender's nick, avatar and extension carried by a chat-room message, plus a long tag,
 * all set and read with no checks.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/** Sender data carried by a chat-room message. */
public class ChatRoomMessageExtension {
    private String senderNick;
    private String senderAvatar;
    /**
     * Kept by reference, so later edits to the passed map are visible here.
     */
    private Map<String, Object> senderExtension;
    /**
     * Defaults to 0 when unset; this class never compares or updates it, so any ordering between
     * tags is left to its readers.
     */
    private long roleInfoTimeTag;

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public Map<String, Object> getSenderExtension() {
        return senderExtension;
    }

    public void setSenderExtension(Map<String, Object> senderExtension) {
        this.senderExtension = senderExtension;
    }

    public long getRoleInfoTimeTag() {
        return roleInfoTimeTag;
    }

    public void setRoleInfoTimeTag(long roleInfoTimeTag) {
        this.roleInfoTimeTag = roleInfoTimeTag;
    }
}
