package com.netease.nimlib.sdk.auth;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public interface OnlineClient {
    int getClientType();
}
