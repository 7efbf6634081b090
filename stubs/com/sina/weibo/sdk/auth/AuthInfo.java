package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Stand-in for the Weibo share SDK (not served): Weibo counts as not installed; a result hands back a cancel. */
public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
