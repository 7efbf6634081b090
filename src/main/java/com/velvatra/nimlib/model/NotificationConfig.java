package com.velvatra.nimlib.model;

/**
 * Plain holder of notification settings with public mutable fields and no checks.
 */
public class NotificationConfig {

    public String content;
    public ModelConverter converter;
    public int unreadCount;
    public boolean sound;
    public String title;
    public String ticker;
    public int icon;
    public boolean vibrate;
    public long timestamp;
}
