package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the members NimModelConverter.toImChatRoomInfo reads. */

import java.io.Serializable;
import java.util.Map;

/** A chat room's settings as the IM cloud keeps them. */
public class ChatRoomInfo implements Serializable {
    private String roomId;
    private String name;
    private String announcement;
    private String broadcastUrl;
    private String creator;
    private boolean valid;
    private Map<String, Object> extension;
    private int onlineUserCount;
    private boolean mute;
    private int queueLevel;

    public ChatRoomInfo() {
    }

    /** A room the app server opened (the chat-room stand-in keeps one per room). */
    public ChatRoomInfo(String roomId, String creator) {
        this.roomId = roomId;
        this.creator = creator;
        this.valid = true;
    }

    public void setOnlineUserCount(int count) { this.onlineUserCount = count; }

    public void update(ChatRoomUpdateInfo update) {
        if (update.getName() != null) name = update.getName();
        if (update.getAnnouncement() != null) announcement = update.getAnnouncement();
        if (update.getBroadcastUrl() != null) broadcastUrl = update.getBroadcastUrl();
        if (update.getExtension() != null) extension = update.getExtension();
        queueLevel = update.getQueueLevel();
    }

    public String getRoomId() { return roomId; }

    public String getName() { return name; }

    public String getAnnouncement() { return announcement; }

    public String getBroadcastUrl() { return broadcastUrl; }

    public String getCreator() { return creator; }

    public boolean isValid() { return valid; }

    public Map<String, Object> getExtension() { return extension; }

    public int getOnlineUserCount() { return onlineUserCount; }

    public boolean isMute() { return mute; }

    public int getQueueLevel() { return queueLevel; }
}
