/*
 * Plain holder for a notification's avatar, name, user id and message text.
 */
package com.velvatra.tg.message.entity;

public class SystemNotificationModel {
    public String avatar;
    public String msg;
    public String name;
    public String userId;
}
