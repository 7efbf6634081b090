package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

/** Chat-room message settings. */
public class CustomChatRoomMessageConfig {
    public boolean skipHistory = false;
}
