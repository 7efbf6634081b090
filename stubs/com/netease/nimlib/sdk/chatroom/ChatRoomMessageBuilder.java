package com.netease.nimlib.sdk.chatroom;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public final class ChatRoomMessageBuilder {
}
