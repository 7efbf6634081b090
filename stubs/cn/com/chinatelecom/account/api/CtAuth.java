package cn.com.chinatelecom.account.api;

import android.content.Context;

/**
 * Stand-in for the China Telecom one-key login SDK's entry (a sign-in service that can't be had
 * here): there is no carrier gateway on this machine, so pre-login answers a failure.
 */
public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private TraceLogger logger;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.logger = logger;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        if (logger != null) {
            logger.info("requestPreLogin", "no carrier network");
        }
        listener.onResult("{\"result\":-8001,\"msg\":\"no carrier network\"}");
    }
}
