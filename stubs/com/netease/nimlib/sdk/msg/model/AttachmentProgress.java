package com.netease.nimlib.sdk.msg.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class AttachmentProgress implements java.io.Serializable {
    private final String uuid;
    private final long transferred;
    private final long total;

    public AttachmentProgress(String uuid, long transferred, long total) { this.uuid = uuid; this.transferred = transferred; this.total = total; }

    public String getUuid() { return uuid; }

    public long getTransferred() { return transferred; }

    public long getTotal() { return total; }
}
