package com.velvatra.imservice.model;

/** Push settings of a custom notification. */
public class CustomNotificationConfig {
    public boolean enablePush = true;
    public boolean enablePushNick = false;
    public boolean enableUnreadCount = true;
}
