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

    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }
}
