package com.netease.nimlib.sdk.msg.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class CustomMessageConfig implements java.io.Serializable {
    public boolean enableHistory = true, enableRoaming = true, enableSelfSync = true, enablePush = true, enablePushNick = true,
            enableUnreadCount = true, enableRoute = true, enablePersist = true;
}
