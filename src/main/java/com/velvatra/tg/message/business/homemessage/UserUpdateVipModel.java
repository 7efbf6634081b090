package com.velvatra.tg.message.business.homemessage;

/**
 * The user fields a recent contact's custom extension carries (JSON, read by MessageHelper with
 * Gson).
 */
public class UserUpdateVipModel {
    private String nickname;
    private String avatar;
    private String vipLevel;
    private String vipStatus;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getVipStatus() {
        return vipStatus;
    }
}
