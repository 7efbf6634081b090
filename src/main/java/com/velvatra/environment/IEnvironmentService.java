package com.velvatra.environment;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's environment, found through ARouter (TGEnvironmentService) and forwarded by the
 * EnvironmentService facade. The members only one of the two implements have defaults.
 */
public interface IEnvironmentService extends IProvider {
    Context getContext();

    String getChannel();

    String getVersionName();

    String getDeviceId();

    /** A debug build: the manifest's debuggable flag. */
    default boolean isDebug() {
        return isDebuggable();
    }

    default boolean isTestEnv() {
        return false;
    }

    default boolean isOnline() {
        return !isTestEnv();
    }

    default String getAppId() {
        return getPlatformId();
    }

    default String getBaseUrl() {
        return "";
    }

    default String getApiHost() {
        return "";
    }

    default String getPlatformId() {
        return "";
    }

    default boolean isDebuggable() {
        return false;
    }

    default boolean isDebugEnabled() {
        return false;
    }

    default boolean isCustomHostEnabled() {
        return false;
    }

    default String getIssueTag() {
        return "";
    }

    default String getIconSwitch() {
        return "";
    }

    /** The environment digit that stream ids carry: 1 in the test environment, 0 online. */
    default int getEnvType() {
        return isTestEnv() ? 1 : 0;
    }

    /** Name that keeps caches of the test and online environments apart. */
    default String getCacheScope() {
        return isTestEnv() ? "test" : "online";
    }
}
