/*
 * Holds three flags that default to false, plus a session id that stays null until set.
 */
package com.velvatra.imservice.model;

public class ClearUnreadConfig {
    public boolean db = false;
    public boolean yx = false;
    public boolean backend = false;
    public String sessionId;
}
