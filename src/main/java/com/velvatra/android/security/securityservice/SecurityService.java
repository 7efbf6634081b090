/*
 * Exposes one process-wide instance that forwards each ISecurityService call except init to an
 * implementation looked up once through ARouter. The lookup runs in the private constructor when
 * SingletonHolder is first initialised, which happens on the first getInstance call. Under JVM
 * class-initialisation rules that happens only once, even when calls arrive concurrently.
 */
package com.velvatra.android.security.securityservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

public class SecurityService implements ISecurityService {

    private ISecurityService delegate;

    private SecurityService() {
        // The delegate is resolved only here and never replaced, so every forwarding method uses
        // the same implementation for the life of the process.
        delegate = ARouter.getInstance().navigation(ISecurityService.class);
    }

    public static SecurityService getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public String encrypt(String content) {
        return delegate.encrypt(content);
    }

    @Override
    public String getSecretKey() {
        return delegate.getSecretKey();
    }

    @Override
    public String getIv() {
        return delegate.getIv();
    }

    @Override
    public String getPublicKey() {
        return delegate.getPublicKey();
    }

    @Override
    public String getSignature() {
        return delegate.getSignature();
    }

    @Override
    public String getToken() {
        return delegate.getToken();
    }

    @Override
    public long getTimestamp() {
        return delegate.getTimestamp();
    }

    @Override
    public byte[] getKeyBytes() {
        return delegate.getKeyBytes();
    }

    @Override
    public long getNonce() {
        return delegate.getNonce();
    }

    @Override
    public byte[] getSalt() {
        return delegate.getSalt();
    }

    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getAppVersion() {
        return delegate.getAppVersion();
    }

    @Override
    public String getUserId() {
        return delegate.getUserId();
    }

    @Override
    public String getHost() {
        return delegate.getHost();
    }

    @Override
    public String getRegion() {
        return delegate.getRegion();
    }

    @Override
    public String getLocale() {
        return delegate.getLocale();
    }

    /**
     * init is not forwarded, so this wrapper never hands the delegate a Context through init. Only
     * checkEnvironment passes one through.
     */
    @Override
    public void init(Context context) {
        // do nothing
    }

    @Override
    public boolean checkEnvironment(Context context) {
        return delegate.checkEnvironment(context);
    }

    /**
     * Keeping the instance in a nested holder class defers construction, and so the ARouter
     * lookup, until getInstance first reads it.
     */
    private static class SingletonHolder {
        private static SecurityService instance = new SecurityService();
    }
}
