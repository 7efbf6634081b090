package com.netease.nimlib.sdk.media.record;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

/** Audio format of a recorded voice message. */
public enum RecordType {
    AAC, AMR
}
