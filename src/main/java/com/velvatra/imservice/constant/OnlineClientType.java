/*
 * Maps client platforms to int codes and back.
 */
package com.velvatra.imservice.constant;

public enum OnlineClientType {
    /**
     * Every non-zero code is a single power of two.
     */
    UNKNOW(0), Android(1), iOS(2), Windows(4), WP(8), Web(16), REST(32), MAC(64);

    private final int value;

    OnlineClientType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only exact matches count. A sum such as 3 (1 + 2) returns UNKNOW, as does any other unlisted
     * code.
     */
    public static OnlineClientType typeOfValue(int value) {
        for (OnlineClientType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return UNKNOW;
    }
}
