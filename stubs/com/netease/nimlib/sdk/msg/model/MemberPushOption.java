package com.netease.nimlib.sdk.msg.model;

import java.util.List;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class MemberPushOption implements java.io.Serializable {
    private List<String> forcePushList;
    private String forcePushContent;
    private boolean forcePush = true;

    public List<String> getForcePushList() { return forcePushList; }
    public void setForcePushList(List<String> list) { forcePushList = list; }
    public String getForcePushContent() { return forcePushContent; }
    public void setForcePushContent(String content) { forcePushContent = content; }
    public boolean isForcePush() { return forcePush; }
    public void setForcePush(boolean forcePush) { this.forcePush = forcePush; }
}
