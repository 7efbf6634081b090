package com.netease.nimlib.sdk;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
