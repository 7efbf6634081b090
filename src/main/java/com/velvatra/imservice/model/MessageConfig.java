/*
 * Holds three message flags, each false unless a caller sets it.
 */
package com.velvatra.imservice.model;

public class MessageConfig {
    public boolean receipt = false;
    public boolean unread = false;
    public boolean inDbOnly = false;
}
