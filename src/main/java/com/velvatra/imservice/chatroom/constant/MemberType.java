/*
 * Ties chat-room member roles to int codes, with UNKNOWN at -2.
 */
package com.velvatra.imservice.chatroom.constant;

public enum MemberType {
    UNKNOWN(-2), GUEST(-1), NORMAL(0), CREATOR(1), ADMIN(2);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; an unmatched code such as 3 returns UNKNOWN, never null.
     */
    public static MemberType typeOfValue(int value) {
        for (MemberType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
