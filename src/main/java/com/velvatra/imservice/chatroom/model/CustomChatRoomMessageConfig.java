/*
 * Holds one public chat-room message flag.
 */
package com.velvatra.imservice.chatroom.model;

/** Chat-room message settings. */
public class CustomChatRoomMessageConfig {
    /**
     * Public and mutable; callers assign it directly, and it starts false.
     */
    public boolean skipHistory = false;
}
