/*
 * Exposes a process-wide singleton that answers every IEnvironmentService query by forwarding it
 * to an implementation looked up through ARouter. The instance is built the first time getInstance
 * touches SingletonHolder. The JVM runs that class initialization once, even under concurrent
 * calls, so the ARouter lookup happens exactly once. Every getter returns whatever the delegate
 * returns, unchanged, and most bracket the call with AppMethodBeat.i and AppMethodBeat.o using a
 * per-method number.
 */
package com.velvatra.environment;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

public class EnvironmentService implements IEnvironmentService
{
    // Holds the lazily created singleton instance.
    private static class SingletonHolder {
        /**
         * Assigned only in the static block below, which runs when getInstance first reads this
         * field; that delays building the service, and its ARouter lookup, until it is first
         * needed.
         */
        private static EnvironmentService instance;

        static {
            AppMethodBeat.i(11313);
            instance = new EnvironmentService();
            AppMethodBeat.o(11313);
        }
    }

    /**
     * Set once in the constructor and never reassigned; every getter reads from it, so an
     * IEnvironmentService implementation must be reachable through ARouter by the first
     * getInstance call.
     */
    private IEnvironmentService delegate;

    private EnvironmentService()
    {
        AppMethodBeat.i(11316);
        delegate = ARouter.getInstance().navigation(IEnvironmentService.class);
        AppMethodBeat.o(11316);
    }

    public static EnvironmentService getInstance()
    {
        AppMethodBeat.i(11317);
        EnvironmentService environmentService = SingletonHolder.instance;
        AppMethodBeat.o(11317);
        return environmentService;
    }

    @Override
    public boolean isDebug()
    {
        AppMethodBeat.i(11318);
        boolean isDebug = delegate.isDebug();
        AppMethodBeat.o(11318);
        return isDebug;
    }

    @Override
    public boolean isTestEnv()
    {
        AppMethodBeat.i(11321);
        boolean isTestEnv = delegate.isTestEnv();
        AppMethodBeat.o(11321);
        return isTestEnv;
    }

    @Override
    public boolean isOnline()
    {
        AppMethodBeat.i(11322);
        boolean isOnline = delegate.isOnline();
        AppMethodBeat.o(11322);
        return isOnline;
    }

    /**
     * Does nothing and does not forward to the delegate, so calling it leaves the delegate
     * untouched.
     */
    @Override
    public void init(Context context)
    {
    }

    @Override
    public Context getContext()
    {
        AppMethodBeat.i(11324);
        Context context = delegate.getContext();
        AppMethodBeat.o(11324);
        return context;
    }

    @Override
    public String getChannel()
    {
        AppMethodBeat.i(11327);
        String channel = delegate.getChannel();
        AppMethodBeat.o(11327);
        return channel;
    }

    @Override
    public String getVersionName()
    {
        AppMethodBeat.i(11328);
        String versionName = delegate.getVersionName();
        AppMethodBeat.o(11328);
        return versionName;
    }

    @Override
    public String getDeviceId()
    {
        AppMethodBeat.i(11329);
        String deviceId = delegate.getDeviceId();
        AppMethodBeat.o(11329);
        return deviceId;
    }

    @Override
    public String getAppId()
    {
        AppMethodBeat.i(11330);
        String appId = delegate.getAppId();
        AppMethodBeat.o(11330);
        return appId;
    }

    @Override
    public String getBaseUrl()
    {
        AppMethodBeat.i(11331);
        String baseUrl = delegate.getBaseUrl();
        AppMethodBeat.o(11331);
        return baseUrl;
    }

    @Override
    public String getApiHost()
    {
        AppMethodBeat.i(11332);
        String apiHost = delegate.getApiHost();
        AppMethodBeat.o(11332);
        return apiHost;
    }

    @Override
    public String getIconSwitch()
    {
        return delegate.getIconSwitch();
    }
}
