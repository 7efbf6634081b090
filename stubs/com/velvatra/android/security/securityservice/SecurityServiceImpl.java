// Stand-in for the security module's ISecurityService provider (the app's key store, not in the tree):
// it hands the RTC engine its default app (id 0, no sign key), which the engine stand-in accepts.
package com.velvatra.android.security.securityservice;

import android.content.Context;

/**
 * The provider ARouter creates for SecurityService. Only the default RTC app is asked for (game voice
 * and voice rooms whose room config gives no app); the module's keys, tokens and device values are not
 * here, so the other members refuse.
 */
public class SecurityServiceImpl implements ISecurityService {

    @Override
    public void init(Context context) {
    }

    /** The default RTC app id (SecurityService callers pass it to initSDK as the app id). */
    @Override
    public long getTimestamp() {
        return 0L;
    }

    /** The default RTC app's sign key. */
    @Override
    public byte[] getKeyBytes() {
        return new byte[0];
    }

    private static UnsupportedOperationException none() {
        return new UnsupportedOperationException("no key store in this build");
    }

    @Override public String encrypt(String content) { throw none(); }
    @Override public String getSecretKey() { throw none(); }
    @Override public String getIv() { throw none(); }
    @Override public String getPublicKey() { throw none(); }
    @Override public String getSignature() { throw none(); }
    @Override public String getToken() { throw none(); }
    @Override public long getNonce() { throw none(); }
    @Override public byte[] getSalt() { throw none(); }
    @Override public String getDeviceId() { throw none(); }
    @Override public String getChannel() { throw none(); }
    @Override public String getAppVersion() { throw none(); }
    @Override public String getUserId() { throw none(); }
    @Override public String getHost() { throw none(); }
    @Override public String getRegion() { throw none(); }
    @Override public String getLocale() { throw none(); }
    @Override public boolean checkEnvironment(Context context) { throw none(); }
}
