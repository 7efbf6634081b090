package com.sina.weibo.sdk.auth;

/** Stand-in for the Weibo share SDK (not served): Weibo counts as not installed; a result hands back a cancel. */
public class WbAppInfo {
    public boolean isLegal() {
        return false;
    }
}
