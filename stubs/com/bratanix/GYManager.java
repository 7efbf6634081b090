package com.bratanix;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GY carrier one-key login SDK's entry (a sign-in service that can't be had here).
 * It starts and tells the app's GyMessageReceiver so through the SDK's broadcast, but no carrier
 * number can be authenticated on this machine (no SIM, no carrier gateway): pre-login and number
 * authentication answer failure, so the app falls back to SMS login.
 */
public class GYManager {
    public static final String ACTION = "com.getui.gy.action.XfSWHtwotu6xKBSd7r6Dy7";
    public static final int CODE_NO_CARRIER = -20301;
    private static final GYManager INSTANCE = new GYManager();
    private boolean debug;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    /** The entry under the SDK's shrunk name (LoginReport). */
    public static GYManager a() {
        return INSTANCE;
    }

    /** How a number is verified (HttpManager.verify). */
    public enum VerifyType {
        SMS("sms"), CLOUD("cloud");

        private final String value;

        VerifyType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /** Debug logging switch. */
    public void a(boolean debug) {
        this.debug = debug;
    }

    /** SDK version. */
    public String b() {
        return "stand-in";
    }

    /** SDK version, under the name LoginReport calls. */
    public String h() {
        return b();
    }

    /** Starts the SDK; the receiver hears that it is available. */
    public void a(Context context) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("event", "state").putExtra("available", true));
    }

    /** Whether a pre-login result is still valid: there is none. */
    public boolean c() {
        return false;
    }

    /** Pre-login within the timeout. */
    public void a(int timeoutMs, BaseCallback callback) {
        callback.onFailure(noCarrier());
    }

    /** Number authentication (one-key auth) within the timeout. */
    public void b(int timeoutMs, BaseCallback callback) {
        callback.onFailure(noCarrier());
    }

    private static GYResponse noCarrier() {
        return GYResponse.obtain(false, CODE_NO_CARRIER, "{\"msg\":\"no carrier network\"}");
    }
}
