package com.velvatra.imservice.model;

/** Which unread counts to sum, like ClearUnreadConfig names the ones to clear. */
public class UnreadConfig {
    public boolean db = false;
    public boolean yx = false;
    public String sessionId;
}
