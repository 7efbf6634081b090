package com.netease.nimlib.sdk.chatroom.constant;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

public enum MemberQueryType {
    UNKNOWN(-1), NORMAL(0), GUEST(1), ONLINE_NORMAL(2);

    private final int value;

    MemberQueryType(int value) {
        this.value = value;
    }

    public static MemberQueryType typeOfValue(int value) {
        for (MemberQueryType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
