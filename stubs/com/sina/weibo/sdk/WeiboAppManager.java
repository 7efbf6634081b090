package com.sina.weibo.sdk;

import android.content.Context;
import com.sina.weibo.sdk.auth.WbAppInfo;

/** Stand-in for the Weibo share SDK (not served): Weibo counts as not installed; a result hands back a cancel. */
public final class WeiboAppManager {
    private static final WeiboAppManager INSTANCE = new WeiboAppManager();

    public static WeiboAppManager getInstance(Context context) {
        return INSTANCE;
    }

    /** No Weibo app on this machine. */
    public WbAppInfo getWbAppInfo() {
        return null;
    }
}
