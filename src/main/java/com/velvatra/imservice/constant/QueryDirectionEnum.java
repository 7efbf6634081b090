/*
 * Maps the two query directions to the codes 0 and 1.
 */
package com.velvatra.imservice.constant;

public enum QueryDirectionEnum {
    QUERY_OLD(0), QUERY_NEW(1);

    private final int value;

    QueryDirectionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Every code other than 1 yields QUERY_OLD, so an unexpected value like 5 maps to the same
     * constant as 0.
     */
    public static QueryDirectionEnum directionOfValue(int value) {
        for (QueryDirectionEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return QUERY_OLD;
    }
}
