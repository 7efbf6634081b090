package com.velvatra.imservice.chatroom.attachment;

/** Members were muted for a while. */
public interface IChatRoomTempMuteAddAttachment extends IChatRoomNotificationAttachment {
    long getMuteDuration();
}
