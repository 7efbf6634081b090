package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
