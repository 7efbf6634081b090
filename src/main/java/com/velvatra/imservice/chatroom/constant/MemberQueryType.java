/*
 * Ties member query types to int codes, with UNKNOWN at -1.
 */
package com.velvatra.imservice.chatroom.constant;

public enum MemberQueryType {
    UNKNOWN(-1), NORMAL(0), GUEST(1), ONLINE_NORMAL(2);

    private final int value;

    MemberQueryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan of the values; a code with no match, such as 5, returns UNKNOWN rather than
     * null.
     */
    public static MemberQueryType typeOfValue(int value) {
        for (MemberQueryType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
