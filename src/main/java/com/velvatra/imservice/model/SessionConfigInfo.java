package com.velvatra.imservice.model;

/**
 * Plain data holder for one session entry; ints default to 0 and strings to null.
 */
public class SessionConfigInfo {
    public String avatar;
    public String nickname;
    public String sessionId;
    public int sessionType;
    public int noDisturb;
}
