package com.netease.nimlib.sdk.msg.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class CustomNotificationConfig implements java.io.Serializable {
    public boolean enablePush = true, enablePushNick = false, enableUnreadCount = true, skipHistory = false;
}
