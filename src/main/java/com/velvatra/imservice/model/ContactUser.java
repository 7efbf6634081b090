package com.velvatra.imservice.model;

/**
 * Plain data holder for a contact's profile fields; numbers default to 0, follow to false and
 * strings to null.
 */
public class ContactUser {
    public String accId;
    public String avatar;
    public String nickname;
    public String uid;
    public String userId;
    public long yppNo;
    public String birthday;
    public boolean follow;
    public int age;
    public int gender;
    public String avatarFrame;
    public String diamondVipName;
    public int diamondVipLevel;
}
