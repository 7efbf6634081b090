package com.velvatra.imservice.model;

/** Anti-spam settings of one message. */
public class AntiSpamOption {
    public boolean enable = true;
    public String content;
    public String antiSpamConfigId;
}
