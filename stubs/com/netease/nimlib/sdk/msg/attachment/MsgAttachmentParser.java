package com.netease.nimlib.sdk.msg.attachment;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public interface MsgAttachmentParser extends java.io.Serializable {
    MsgAttachment parse(String attach);
}
