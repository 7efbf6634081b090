/*
 * A serializable bean holding a user's ids, online state, game name and the sugar and intimacy
 * display values, with plain getters and setters. It satisfies UserStateListener by deriving two
 * booleans from onlineState. A value of 1 means online and 2 means in a game, while 0 or any other
 * value makes both checks false.
 */
package com.velvatra.tg.message.net.bean;

import com.velvatra.tg.message.userstate.UserStateListener;

import java.io.Serializable;

/**
 * @description 关于用户的相关状态实现
 */
public class IMUserState implements UserStateListener, Serializable {
    /**
     * 云信自己的 id
     */
    private String accId;
    /**
     * 远程服务器的 uid
     */
    private String uid;
    /**
     * 在线状态 0无状态 1 在线 2在游戏中
     */
    private int onlineState;
    /**
     * 游戏名
     */
    private String gameName;
    /**
     * 糖名字
     */
    private String sugarName;
    /**
     * 亲密值 all
     */
    private String intimacyValueAll;
    /**
     * 糖勋章
     */
    private String sugarImageUrl;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getSugarName() {
        return sugarName;
    }

    public void setSugarName(String sugarName) {
        this.sugarName = sugarName;
    }

    public String getIntimacyValueAll() {
        return intimacyValueAll;
    }

    public void setIntimacyValueAll(String intimacyValueAll) {
        this.intimacyValueAll = intimacyValueAll;
    }

    public String getSugarImageUrl() {
        return sugarImageUrl;
    }

    public void setSugarImageUrl(String sugarImageUrl) {
        this.sugarImageUrl = sugarImageUrl;
    }

    @Override
    public boolean onLineState() {
        // Both checks test the same int against different values, so they can never both be true.
        // For example, onlineState 2 makes this return false and onGameState return true.
        return onlineState == 1;
    }

    @Override
    public boolean onGameState() {
        return onlineState == 2;
    }
}
