package com.unicom.xiaowo.account.shield;

import android.content.Context;

/**
 * Stand-in for the China Unicom one-key login SDK's entry (a sign-in service that can't be had
 * here): there is no carrier gateway on this machine, so login answers a failure.
 */
public class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
    }

    public void setLogEnable(boolean logEnable) {
    }

    public void login(int timeoutMs, ResultListener listener) {
        listener.onResult("{\"resultCode\":\"1\",\"resultMsg\":\"no carrier network\",\"resultData\":\"\"}");
    }
}
