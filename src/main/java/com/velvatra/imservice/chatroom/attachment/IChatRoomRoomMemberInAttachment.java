package com.velvatra.imservice.chatroom.attachment;

/** A member entered the chat room, with his mute state. */
public interface IChatRoomRoomMemberInAttachment extends IChatRoomNotificationAttachment {
    boolean isMuted();

    boolean isTempMuted();

    long getTempMutedTime();
}
