/*
 * Serializable payload of a game invitation: images, content lines, status code and texts,
 * creation, end and expiry times, and the uuid that GameInvitePatternModel returns as the game
 * key.
 */
package com.velvatra.tg.message.entity;

import java.io.Serializable;
import java.util.List;

public class GameInviteModel implements Serializable {
    public String avatar;
    public String backImg;
    public List<String> content;
    public long createTime;
    public long endTime;
    public long expireTime;
    public String msg;
    public String reason;
    public int status;
    public String statusImg;
    public String statusStr;
    public String title;
    public String uuid;
}
