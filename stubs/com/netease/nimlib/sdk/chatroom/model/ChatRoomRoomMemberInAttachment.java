package com.netease.nimlib.sdk.chatroom.model;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class ChatRoomRoomMemberInAttachment extends ChatRoomNotificationAttachment {
    public boolean isMuted() { return data.optBoolean("muted"); }
    public boolean isTempMuted() { return data.optBoolean("tempMuted"); }
    public long getTempMutedTime() { return data.optLong("tempMuteTtl"); }
}
