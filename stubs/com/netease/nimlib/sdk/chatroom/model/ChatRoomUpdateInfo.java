package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the members NimModelConverter.toNimChatRoomUpdateInfo sets. */

import java.util.Map;

/** Chat-room fields to change. */
public class ChatRoomUpdateInfo {
    private String name;
    private String announcement;
    private String broadcastUrl;
    private Map<String, Object> extension;
    private int queueLevel;

    public void setName(String name) { this.name = name; }

    public void setAnnouncement(String announcement) { this.announcement = announcement; }

    public void setBroadcastUrl(String broadcastUrl) { this.broadcastUrl = broadcastUrl; }

    public void setExtension(Map<String, Object> extension) { this.extension = extension; }

    public void setQueueLevel(int queueLevel) { this.queueLevel = queueLevel; }

    public String getName() { return name; }

    public String getAnnouncement() { return announcement; }

    public String getBroadcastUrl() { return broadcastUrl; }

    public Map<String, Object> getExtension() { return extension; }

    public int getQueueLevel() { return queueLevel; }
}
