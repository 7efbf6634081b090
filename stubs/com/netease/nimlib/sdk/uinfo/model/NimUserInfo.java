package com.netease.nimlib.sdk.uinfo.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the members NimModelConverter.toImUserInfo reads. */

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import java.util.Map;

/** User profile kept by the IM cloud. */
public class NimUserInfo implements com.netease.nimlib.sdk.uinfo.model.UserInfo {
    private String account;
    private String name;
    private String avatar;
    private String signature;
    private GenderEnum genderEnum;
    private String email;
    private String birthday;
    private String mobile;
    private String extension;
    private Map<String, Object> extensionMap;

    public NimUserInfo(String account) {
        this.account = account;
    }

    /** Sets one profile field (the cloud applies a user's update with this). */
    public void set(com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum field, Object value) {
        String text = value == null ? null : String.valueOf(value);
        switch (field) {
            case Name: name = text; break;
            case AVATAR: avatar = text; break;
            case SIGNATURE: signature = text; break;
            case GENDER: genderEnum = value instanceof GenderEnum ? (GenderEnum) value : null; break;
            case EMAIL: email = text; break;
            case BIRTHDAY: birthday = text; break;
            case MOBILE: mobile = text; break;
            case EXTEND: extension = text; break;
            default: break;
        }
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public GenderEnum getGenderEnum() {
        return genderEnum;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Nothing in this stub fills this map, so it stays null even when the extension text is set;
     * the SDK parses the extension JSON into it.
     */
    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }
}
