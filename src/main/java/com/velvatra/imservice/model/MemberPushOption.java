/*
 * Groups a list of target accounts, a push text and a force flag for pushing to specific members.
 */
package com.velvatra.imservice.model;

import java.util.List;

/** Forced push to given members. */
public class MemberPushOption {
    /**
     * Stored by reference and may be null; a null or empty list is not rejected here.
     */
    private List<String> forcePushList;
    private String forcePushContent;
    /**
     * Independent of the list: the flag can be true with a null list, or false with a filled one.
     */
    private boolean forcePush;

    public List<String> getForcePushList() {
        return forcePushList;
    }

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }

    public String getForcePushContent() {
        return forcePushContent;
    }

    public void setForcePushContent(String forcePushContent) {
        this.forcePushContent = forcePushContent;
    }

    public boolean isForcePush() {
        return forcePush;
    }

    public void setForcePush(boolean forcePush) {
        this.forcePush = forcePush;
    }
}
