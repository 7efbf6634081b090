/*
 * Collects the room-level values to change in a mutable bean whose setters do no validation.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.Map;

/** Chat-room fields to change. */
public class ChatRoomUpdateInfo {
    /**
     * String fields start as null and setters accept null, so null and an empty string stay
     * distinct values for the reader.
     */
    private String name;
    private String announcement;
    private String broadcastUrl;
    private Map<String, Object> extension;
    /**
     * An int that defaults to 0 when never set, so a reader cannot tell an explicit 0 from an
     * unset value.
     */
    private int queueLevel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getBroadcastUrl() {
        return broadcastUrl;
    }

    public void setBroadcastUrl(String broadcastUrl) {
        this.broadcastUrl = broadcastUrl;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public int getQueueLevel() {
        return queueLevel;
    }

    public void setQueueLevel(int queueLevel) {
        this.queueLevel = queueLevel;
    }
}
