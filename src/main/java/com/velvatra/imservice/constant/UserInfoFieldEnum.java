/*
 * Maps user profile fields to the int codes 3–10 and back, with undefined(-1) as the fallback.
 */
package com.velvatra.imservice.constant;

public enum UserInfoFieldEnum {
    undefined(-1), Name(3), AVATAR(4), SIGNATURE(5), GENDER(6), EMAIL(7), BIRTHDAY(8), MOBILE(9), EXTEND(10);

    private final int value;

    UserInfoFieldEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 0–2, 11 and above, and negative codes other than -1 return undefined (-1 matches it
     * directly). For example, typeOfValue(6) gives GENDER.
     */
    public static UserInfoFieldEnum typeOfValue(int value) {
        for (UserInfoFieldEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return undefined;
    }
}
