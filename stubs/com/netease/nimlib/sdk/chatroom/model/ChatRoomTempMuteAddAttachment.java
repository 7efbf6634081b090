package com.netease.nimlib.sdk.chatroom.model;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class ChatRoomTempMuteAddAttachment extends ChatRoomNotificationAttachment {
    public long getMuteDuration() { return data.optLong("duration"); }
}
