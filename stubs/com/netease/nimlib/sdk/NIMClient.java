package com.netease.nimlib.sdk;

/* Stand-in for the NetEase NIM IM SDK entry point: every service is the in-memory NimCloud. */
public class NIMClient {
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        return (T) NimCloud.get();
    }

    public static StatusCode getStatus() {
        return NimCloud.get().status();
    }
}
