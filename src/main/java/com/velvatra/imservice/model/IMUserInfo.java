/*
 * Holds one account's profile as a mutable bean of mostly String fields, a gender enum and two
 * forms of extension data. No setter validates or reformats, so values such as email, birthday and
 * mobile stay exactly as given.
 */
package com.velvatra.imservice.model;

import com.velvatra.imservice.constant.GenderEnum;
import java.util.Map;

/** User profile kept by the IM cloud. */
public class IMUserInfo {
    private String account;
    private String name;
    private String avatar;
    private String signature;
    /**
     * Can be null if setGender was never called or was called with null. GenderEnum.genderOfValue
     * would give UNKNOWN for a bad code, but nothing here calls it.
     */
    private GenderEnum gender;
    private String email;
    /**
     * A String, not a date type, so no parsing or format check happens here.
     */
    private String birthday;
    private String mobile;
    /**
     * extension and extensionMap are independent fields: setting one never updates the other, so
     * callers that change either must keep the two in agreement.
     */
    private String extension;
    /**
     * Stored by reference, not copied.
     */
    private Map<String, Object> extensionMap;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public GenderEnum getGender() {
        return gender;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }

    public void setExtensionMap(Map<String, Object> extensionMap) {
        this.extensionMap = extensionMap;
    }
}
