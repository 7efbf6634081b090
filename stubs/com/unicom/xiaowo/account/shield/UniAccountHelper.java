package com.unicom.xiaowo.account.shield;

import android.content.Context;

/**
 * Stand-in for the China Unicom one-key login SDK's entry (a sign-in service that can't be had
 * here): it takes the app's keys; no number is ever fetched on this machine.
 */
public class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private boolean logEnable;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
