package com.netease.nimlib.sdk.team.constant;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served. */
/** Team fields that a team-update notification can name. */
public enum TeamFieldEnum {
    undefined(-1), Name(3), Introduce(14), Announcement(15), VerifyType(16), Extension(18), ICON(20);

    private final int value;

    TeamFieldEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
