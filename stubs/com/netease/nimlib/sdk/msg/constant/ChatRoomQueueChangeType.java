package com.netease.nimlib.sdk.msg.constant;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public enum ChatRoomQueueChangeType {
    undefined(0), OFFER(1), POLL(2), DROP(3), PARTCLEAR(4), BATCH_UPDATE(5);

    private final int value;

    ChatRoomQueueChangeType(int value) { this.value = value; }

    public int getValue() { return value; }
}
