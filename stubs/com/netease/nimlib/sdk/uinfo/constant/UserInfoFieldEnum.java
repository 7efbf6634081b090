package com.netease.nimlib.sdk.uinfo.constant;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

public enum UserInfoFieldEnum {
    undefined(-1), Name(3), AVATAR(4), SIGNATURE(5), GENDER(6), EMAIL(7), BIRTHDAY(8), MOBILE(9), EXTEND(10);

    private final int value;

    UserInfoFieldEnum(int value) {
        this.value = value;
    }

    public static UserInfoFieldEnum typeOfValue(int value) {
        for (UserInfoFieldEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return undefined;
    }
}
