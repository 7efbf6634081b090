/*
 * Extends the general message contract with chat-room sender data, a readable and replaceable
 * chat-room config, and a priority query.
 */
package com.velvatra.imservice.chatroom.model;

import com.velvatra.imservice.IMessage;

/** A message of a chat room. */
public interface IChatRoomMessage extends IMessage {
    ChatRoomMessageExtension getChatRoomMessageExtension();

    CustomChatRoomMessageConfig getChatRoomConfig();

    void setChatRoomConfig(CustomChatRoomMessageConfig config);

    boolean isHighPriorityMessage();
}
