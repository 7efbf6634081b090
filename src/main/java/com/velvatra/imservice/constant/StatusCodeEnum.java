/*
 * Maps connection and login states to the codes 0–11 and back, and sorts the states into those
 * that end automatic re-login and those that don't.
 */
package com.velvatra.imservice.constant;

public enum StatusCodeEnum {
    INVALID(0), UNLOGIN(1), NET_BROKEN(2), CONNECTING(3), LOGINING(4), SYNCING(5), LOGINED(6), KICKOUT(7), KICK_BY_OTHER_CLIENT(8), FORBIDDEN(9), VER_ERROR(10), PWD_ERROR(11);

    private final int value;

    StatusCodeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Kicked out, forbidden, wrong version or password: signing in again by itself can't succeed. */
    public boolean wontAutoLogin() {
        // Returns true for exactly five constants, codes 7 through 11. The other seven, such as
        // NET_BROKEN or LOGINED, return false.
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == VER_ERROR || this == PWD_ERROR;
    }

    /**
     * Codes outside 0–11 return INVALID, the same constant as code 0.
     */
    public static StatusCodeEnum typeOfValue(int value) {
        for (StatusCodeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return INVALID;
    }
}
