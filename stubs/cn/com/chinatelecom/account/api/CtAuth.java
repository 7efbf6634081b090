package cn.com.chinatelecom.account.api;

import android.content.Context;

/**
 * Stand-in for the China Telecom one-key login SDK's entry (a sign-in service that can't be had
 * here): it takes the app's keys and log sink; no number is ever fetched on this machine.
 */
public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private TraceLogger logger;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.logger = logger;
        logger.info("init", appId);
    }
}
