/*
 * Holds notification settings in public mutable fields with no defaults or checks, so unset fields
 * keep Java's zero, false or null.
 */
package com.velvatra.nimlib.model;

import app.attachment.NimModelConverter;

public class NotificationConfig {

    public String content;
    public NimModelConverter converter;
    public int unreadCount;
    public boolean sound;
    public String title;
    public String ticker;
    public int icon;
    public boolean vibrate;
    public long timestamp;
}
