package com.velvatra.imservice.chatroom.attachment;

/** A timed mute was lifted. */
public interface IChatRoomTempMuteRemoveAttachment extends IChatRoomNotificationAttachment {
    long getMuteDuration();
}
