package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable, so every field, the extension map included, must be serializable too.
 */
public class ChatRoomInfo implements Serializable {
    private String roomId; // 聊天室id
    private String name;
    private String announcement;    // 公告
    private String broadcastUrl;    // 直播地址
    private String creator; // 谁创建的
    /**
     * Stored as a raw int; only the value 1 counts as valid.
     */
    private int validFlag; // 有效标志，1有效
    private Map<String, Object> extension; //扩展字段
    private int onlineUserCount;          // 在线人数
    /**
     * Stored as an int; isMute returns true only when the value is exactly 1.
     */
    private int mute;                     // 是否全员禁言，1禁言
    /**
     * No meaning is attached to queueLevel here; the value is held and returned unchanged.
     */
    private int queueLevel;

    /**
     * 获取房间id
     *
     * @return 房间id
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * 获取房间名称
     *
     * @return 房间名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取房间公告
     *
     * @return 房间公告
     */
    public String getAnnouncement() {
        return announcement;
    }

    /**
     * 获取直播地址
     *
     * @return 直播地址
     */
    public String getBroadcastUrl() {
        return broadcastUrl;
    }

    /**
     * 创建者
     *
     * @return 创建者
     */
    public String getCreator() {
        return creator;
    }

    /**
     * 是否有效
     *
     * @return 是否有效
     */
    public boolean isValid() {
        // Any value other than 1 returns false, including 0, negative numbers and 2.
        return validFlag == 1;
    }

    /**
     * 获取聊天室扩展字段
     *
     * @return 聊天室扩展字段
     */
    public Map<String, Object> getExtension() {
        // Returns the held map reference itself, so changes a caller makes show up in this object;
        // it may be null.
        return extension;
    }

    /**
     * 获取当前在线人数
     *
     * @return 在线人数
     */
    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    /**
     * 判断聊天室是否被设置为全员禁言
     *
     * @return 是否全员禁言
     */
    public boolean isMute() {
        // Only exactly 1 counts as mute; for example 2 gives false.
        return mute == 1;
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setBroadcastUrl(String broadcastUrl) {
        this.broadcastUrl = broadcastUrl;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Accepts any int; isValid treats only 1 as true.
     */
    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /**
     * Accepts any int, even though isMute only recognises 1.
     */
    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setQueueLevel(int queueLevel) {
        this.queueLevel = queueLevel;
    }

    public int getQueueLevel() {
        return queueLevel;
    }
}
