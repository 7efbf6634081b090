package com.netease.nimlib.sdk.auth;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class LoginInfo implements java.io.Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) { this.account = account; this.token = token; }

    public String getAccount() { return account; }

    public String getToken() { return token; }
}
