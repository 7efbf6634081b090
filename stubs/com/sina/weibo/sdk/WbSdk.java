package com.sina.weibo.sdk;

import android.content.Context;
import com.sina.weibo.sdk.auth.AuthInfo;

/** Stand-in for the Weibo share SDK (not served): Weibo counts as not installed; a result hands back a cancel. */
public final class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }
}
