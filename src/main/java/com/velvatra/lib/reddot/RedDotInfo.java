package com.velvatra.lib.reddot;

/** What one badge shows: whether it is visible, its type, text or icon URL, and the icon's size in px. */
public class RedDotInfo {
    public String tagId;
    public boolean visible;
    public int type;
    public String content;
    public String sideText;
    public int iconWidth;
    public int iconHeight;
}
