/*
 * Declares the login contract: log in with an account and token, refresh the token or log in
 * again, read the current status, and watch login, online-client and sync changes through
 * observers.
 */
package com.velvatra.imservice.base;

import app.util.callback.Callback;
import com.velvatra.imservice.constant.OnlineClientType;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.sdk.CancellableSubscribable;
import com.velvatra.imservice.sdk.IMObserver;

public interface AuthService2 {
    void setAuthCallback(Callback callback);

    /**
     * The result arrives as a BaseLoginInfo through a cancellable subscription rather than as a
     * return value.
     */
    CancellableSubscribable<BaseLoginInfo> login2(String account, String token);

    void checkConnection();

    void observeLoginStatus(IMObserver<StatusCodeEnum> callback, boolean register);

    void observeOnlineClients(IMObserver<OnlineClientType> callback, boolean register);

    void observeSyncStatus(IMObserver<LoginSyncStatus> callback, boolean register);

    void updateToken(final String account, final String token);

    boolean isLogined();

    StatusCodeEnum getLoginStatus();

    void relogin();

    /** Takes down the new-message notification (the chat it opens is being shown). */
    void clearNotification();
}
