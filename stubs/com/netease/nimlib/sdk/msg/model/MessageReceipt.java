package com.netease.nimlib.sdk.msg.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class MessageReceipt implements java.io.Serializable {
    private final String sessionId;
    private final long time;

    public MessageReceipt(String sessionId, long time) { this.sessionId = sessionId; this.time = time; }

    public String getSessionId() { return sessionId; }

    public long getTime() { return time; }
}
