/*
 * Holds the sign-in answer and flattens it into a Parcel and back. writeToParcel and the Parcel
 * constructor must visit the fields in the same order: sixteen strings, the two ints, the password
 * flag, the tag's auto-play string and its presence byte, then the associate list. Parcel readers
 * rebuild the model through CREATOR.
 */
package com.tg.baselogin.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The sign-in answer (SMS code or one-key login): the account's ids, tokens, profile and masked
 * mobile. Stored whole in the user store (UserPreferences) as a Parcelable; AccountManager copies it
 * into BaseUserInfo.
 */
public class LoginResponseModel implements Parcelable {
    private String uid;
    private String userId;
    private String accId;
    private String token;
    private String accessToken;
    private String nickname;
    private String avatar;
    private String avatarFrame;
    private String gender;
    private int isBiggie;
    private int biggieStatus;
    private String showNo;
    private String vipLevel;
    private String vipStatus;
    private String mobileEnc;
    private String mobileHide;
    private String mobileSign;
    private String nationCode;
    private boolean passwordAbsence;
    private TagInfo tagInfo;
    private List<AssociateInfoModel> associateInfoList;

    /** Tags of the account; videoAutoPlay is the video auto-play switch. */
    public static class TagInfo {
        private String videoAutoPlay;

        public String getVideoAutoPlay() { return videoAutoPlay; }
        public void setVideoAutoPlay(String videoAutoPlay) { this.videoAutoPlay = videoAutoPlay; }
    }

    public LoginResponseModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field in one method
     * without the other shifts every later value.
     */
    protected LoginResponseModel(Parcel in) {
        // The sixteen strings come first. Their array index order must match the array literal in
        // writeToParcel: index 0 is uid and index 15 is nationCode.
        String[] s = new String[16];
        for (int i = 0; i < s.length; i++) s[i] = in.readString();
        uid = s[0]; userId = s[1]; accId = s[2]; token = s[3]; accessToken = s[4]; nickname = s[5];
        avatar = s[6]; avatarFrame = s[7]; gender = s[8]; showNo = s[9]; vipLevel = s[10];
        vipStatus = s[11]; mobileEnc = s[12]; mobileHide = s[13]; mobileSign = s[14]; nationCode = s[15];
        isBiggie = in.readInt();
        biggieStatus = in.readInt();
        // Any non-zero byte counts as true; writeToParcel writes 1 or 0.
        passwordAbsence = in.readByte() != 0;
        // The auto-play string is read before its presence byte, matching the write order. It is
        // always in the stream, as null when there was no tag.
        String autoPlay = in.readString();
        // TagInfo is rebuilt only when the byte is non-zero. A model written with a null tagInfo
        // therefore reads back with null, not with an empty TagInfo.
        if (in.readByte() != 0) {
            tagInfo = new TagInfo();
            tagInfo.videoAutoPlay = autoPlay;
        }
        // A null list written by writeTypedList comes back as null, not as an empty list.
        associateInfoList = in.createTypedArrayList(AssociateInfoModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (String v : new String[]{uid, userId, accId, token, accessToken, nickname, avatar, avatarFrame,
                gender, showNo, vipLevel, vipStatus, mobileEnc, mobileHide, mobileSign, nationCode}) {
            dest.writeString(v);
        }
        dest.writeInt(isBiggie);
        dest.writeInt(biggieStatus);
        dest.writeByte((byte) (passwordAbsence ? 1 : 0));
        // The string is written even without a tag, as null, so the reader always finds the same
        // number of entries.
        dest.writeString(tagInfo != null ? tagInfo.videoAutoPlay : null);
        dest.writeByte((byte) (tagInfo != null ? 1 : 0));
        dest.writeTypedList(associateInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginResponseModel> CREATOR = new Creator<LoginResponseModel>() {
        @Override
        public LoginResponseModel createFromParcel(Parcel in) { return new LoginResponseModel(in); }

        @Override
        public LoginResponseModel[] newArray(int size) { return new LoginResponseModel[size]; }
    };

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAccId() { return accId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public String getAvatarFrame() { return avatarFrame; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    /**
     * Returns the raw int flag as stored, not a boolean.
     */
    public int isBiggie() { return isBiggie; }
    public int getBiggieStatus() { return biggieStatus; }
    public String getShowNo() { return showNo; }
    public String getVipLevel() { return vipLevel; }
    public String getVipStatus() { return vipStatus; }
    public String getMobileEnc() { return mobileEnc; }
    public String getMobileHide() { return mobileHide; }
    public String getMobileSign() { return mobileSign; }
    public String getNationCode() { return nationCode; }
    public void setNationCode(String nationCode) { this.nationCode = nationCode; }
    public boolean getPasswordAbsence() { return passwordAbsence; }
    public void setPasswordAbsence(boolean passwordAbsence) { this.passwordAbsence = passwordAbsence; }
    public TagInfo getTagInfo() { return tagInfo; }
    public List<AssociateInfoModel> getAssociateInfoList() { return associateInfoList; }
}
