/*
 * Serializable holder for the game and user details shown when sharing, with public fields filled
 * by the caller. Its gender codes 0 and 1 equal GameGenderAgeView's GENDER_FEMALE and GENDER_MALE
 * once turned into strings with String.valueOf.
 */
package com.velvatra.game.share.data;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 分享内容，游戏信息，用户信息等
 */
public class ShareContent implements Serializable{
    /**
     * 游戏展示图标
     */
    public String shareGameImageIconUrl;

    /**
     * 游戏展示图
     */
    public String shareGameImageUrl;

    /**
     * 游戏名
     */
    public String shareGameName;

    /**
     * 用户真实年龄
     */
    public int shareUserAge;

    /**
     * 用户头像
     */
    public String shareUserAvatarUrl;

    /**
     * 用户性别 0女 1男
     */
    public int shareUserGender;

    /**
     * 用户位置信息
     */
    public String shareUserLocation;

    /**
     * 用户昵称
     */
    public String shareUserName;

    /**
     * 发朋友圈分享的内容
     */
    public String timelineText;

    @Override
    public String toString() {
        AppMethodBeat.i(15800);
        // Lists every field in declaration order; unset strings print as 'null' and unset ints as
        // 0, so an empty object is still printable.
        String str = "ShareContent{" +
                "shareGameImageIconUrl='" + shareGameImageIconUrl + '\'' +
                ", shareGameImageUrl='" + shareGameImageUrl + '\'' +
                ", shareGameName='" + shareGameName + '\'' +
                ", shareUserAge=" + shareUserAge +
                ", shareUserAvatarUrl='" + shareUserAvatarUrl + '\'' +
                ", shareUserGender=" + shareUserGender +
                ", shareUserLocation='" + shareUserLocation + '\'' +
                ", shareUserName='" + shareUserName + '\'' +
                ", timelineText='" + timelineText + '\'' +
                '}';
        AppMethodBeat.o(15800);
        return str;
    }
}
