/*
 * Adapts the NetEase NIM SDK's authentication service to the app's AuthService2 interface, as a
 * lazily created singleton. login2 starts an SDK login and hands back an AbortableCallback that
 * relays the SDK result as a LoginResult, while updateToken logs in quietly only when the client
 * is neither logged in nor in a state that won't auto-login. The observe methods wrap each app
 * IMObserver in an SDK Observer and keep the pair in one of three concurrent maps, so that the
 * same SDK observer can be unregistered later. SDK values are converted with NimModelConverter
 * before delivery. Auto-login requests go to an AutoLoginService looked up through ARouter.
 */
package com.velvatra.nimlib;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.velvatra.imservice.AutoLoginService;
import com.velvatra.imservice.base.AuthService2;
import com.velvatra.imservice.base.BaseLoginInfo;
import com.velvatra.imservice.base.LoginSyncStatus;
import com.velvatra.imservice.constant.OnlineClientType;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.sdk.CancellableSubscribable;
import com.velvatra.imservice.sdk.IMObserver;
import app.util.callback.Callback;
import app.attachment.NimModelConverter;
import callback2.AbortableCallback;
import app.log.Logger;
import login.LoginResult;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class IMAccountManager implements AuthService2 {
    /**
     * Log tag, set in the static block to the simple class name.
     */
    public static final String TAG;
    /**
     * Maps each app status observer to the SDK observer registered for it; the SDK instance is
     * kept because unregistering must pass the same object that was registered.
     */
    private ConcurrentHashMap<IMObserver<StatusCodeEnum>, Observer<StatusCode>> statusObservers;
    /**
     * Same pairing as statusObservers, for the other-clients callbacks.
     */
    private ConcurrentHashMap<IMObserver<OnlineClientType>, Observer<List<OnlineClient>>> onlineClientObservers;
    /**
     * Same pairing again, for the login data-sync status callbacks.
     */
    private ConcurrentHashMap<IMObserver<LoginSyncStatus>, Observer<com.netease.nimlib.sdk.auth.constant.LoginSyncStatus>> loginSyncObservers;

    static {
        // Each method brackets its body with AppMethodBeat.i and AppMethodBeat.o carrying the same
        // id, and calls o on every return path.
        AppMethodBeat.i(19729);
        TAG = IMAccountManager.class.getSimpleName();
        AppMethodBeat.o(19729);
    }

    /**
     * Holder idiom: INSTANCE is built when the JVM first initializes this nested class, which
     * happens on the first getInstance call, and class initialization runs once even with
     * concurrent callers.
     */
    private static class SingletonHolder {
        private static final IMAccountManager INSTANCE;

        static {
            AppMethodBeat.i(19712);
            INSTANCE = new IMAccountManager();
            AppMethodBeat.o(19712);
        }
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private IMAccountManager() {
        AppMethodBeat.i(19713);
        this.statusObservers = new ConcurrentHashMap<>();
        this.onlineClientObservers = new ConcurrentHashMap<>();
        this.loginSyncObservers = new ConcurrentHashMap<>();
        AppMethodBeat.o(19713);
    }

    public static IMAccountManager getInstance() {
        AppMethodBeat.i(19714);
        IMAccountManager iMAccountManager = SingletonHolder.INSTANCE;
        AppMethodBeat.o(19714);
        return iMAccountManager;
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public CancellableSubscribable<BaseLoginInfo> login2(String str, String str2) {
        AppMethodBeat.i(19715);
        final AbortableFuture<LoginInfo> login = NIMClient.getService(AuthService.class).login(new LoginInfo(str, str2));
        final AbortableCallback abortableCallback = new AbortableCallback<>();
        // aborting the returned callback aborts the pending login request
        abortableCallback.setAbortListener(login::abort);
        // Relays each SDK outcome to the abortable callback: success becomes a LoginResult, while
        // failure codes and exceptions pass through unchanged.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                AppMethodBeat.i(19707);
                forwardSuccess((LoginInfo) obj);
                AppMethodBeat.o(19707);
            }

            public void forwardSuccess(LoginInfo loginInfo) {
                AppMethodBeat.i(19704);
                LoginResult loginResult = new LoginResult();
                loginResult.success = true;
                // A null LoginInfo still yields success = true, with account and token left unset.
                if (loginInfo != null) {
                    loginResult.account = loginInfo.getAccount();
                    loginResult.token = loginInfo.getToken();
                }
                abortableCallback.onSuccess(loginResult);
                AppMethodBeat.o(19704);
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onFailed(int i) {
                AppMethodBeat.i(19705);
                abortableCallback.onFailed(i);
                AppMethodBeat.o(19705);
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onException(Throwable th) {
                AppMethodBeat.i(19706);
                abortableCallback.onException(th);
                AppMethodBeat.o(19706);
            }
        };
        // Attaching the callback does not wait; the method returns the AbortableCallback before
        // the login completes.
        login.setCallback(requestCallback);
        AppMethodBeat.o(19715);
        return abortableCallback;
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public void updateToken(String str, String str2) {
        AppMethodBeat.i(19716);
        if (isLogined()) {
            Log.d(TAG, "NIM already Login !!!");
            AppMethodBeat.o(19716);
        } else if (NIMClient.getStatus().wontAutoLogin()) {
            Log.d(TAG, "NIM wontAutoLogin StatusCode = " + NIMClient.getStatus());
            AppMethodBeat.o(19716);
        } else {
            // No handle to this login is kept, so it cannot be aborted, and callers learn its
            // result only from the log.
            NIMClient.getService(AuthService.class).login(new LoginInfo(str, str2)).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object obj) {
                    AppMethodBeat.i(19711);
                    logSuccess((LoginInfo) obj);
                    AppMethodBeat.o(19711);
                }

                public void logSuccess(LoginInfo loginInfo) {
                    AppMethodBeat.i(19708);
                    Log.d(IMAccountManager.TAG, "NIM Login Success!!!");
                    AppMethodBeat.o(19708);
                }

                @Override // com.netease.nimlib.sdk.RequestCallback
                public void onFailed(int i) {
                    AppMethodBeat.i(19709);
                    Log.e(IMAccountManager.TAG, "NIM Login Failed.Code:" + i);
                    AppMethodBeat.o(19709);
                }

                @Override // com.netease.nimlib.sdk.RequestCallback
                public void onException(Throwable th) {
                    AppMethodBeat.i(19710);
                    Log.e(IMAccountManager.TAG, "NIM Login Exception.Exception:" + th.toString());
                    AppMethodBeat.o(19710);
                }
            });
            AppMethodBeat.o(19716);
        }
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public void checkConnection() {
        AppMethodBeat.i(19717);
        AutoLoginService autoLoginService = ARouter.getInstance().navigation(AutoLoginService.class);
        if (autoLoginService != null) {
            autoLoginService.autoLogin();
        } else {
            Logger.e("AutoLoginService no impl");
        }
        AppMethodBeat.o(19717);
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public void clearNotification() {
        // The message notifications are posted on NotifyManager's channel 1, whose number is also
        // the notification id (MessageNotificationHelper).
        com.bx.notify.NotifyManager.getInstance().cancelNotification(1);
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public void setAuthCallback(Callback callback) {
        AppMethodBeat.i(19718);
        AutoLoginService autoLoginService = ARouter.getInstance().navigation(AutoLoginService.class);
        if (autoLoginService != null) {
            autoLoginService.autoLoginWithCallback(callback);
        } else {
            Logger.e("AutoLoginService no impl");
        }
        AppMethodBeat.o(19718);
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public void relogin() {
        AppMethodBeat.i(19719);
        NIMClient.getService(AuthService.class).logout();
        AppMethodBeat.o(19719);
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public boolean isLogined() {
        AppMethodBeat.i(19720);
        boolean z = NIMClient.getStatus() == StatusCode.LOGINED;
        AppMethodBeat.o(19720);
        return z;
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public StatusCodeEnum getLoginStatus() {
        AppMethodBeat.i(19721);
        StatusCodeEnum statusCodeEnum = NimModelConverter.toStatusCodeEnum(NIMClient.getStatus());
        AppMethodBeat.o(19721);
        return statusCodeEnum;
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public void observeLoginStatus(final IMObserver<StatusCodeEnum> iMObserver, boolean z) {
        AppMethodBeat.i(19722);
        if (z) {
            if (this.statusObservers.containsKey(iMObserver)) {
                AppMethodBeat.o(19722);
                return;
            }
            // The lambda captures iMObserver, so each app observer gets its own SDK wrapper.
            Observer<StatusCode> observer = statusCode -> notifyLoginStatus(iMObserver, statusCode);
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, true);
            this.statusObservers.put(iMObserver, observer);
        } else {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this.statusObservers.get(iMObserver), false);
            this.statusObservers.remove(iMObserver);
        }
        AppMethodBeat.o(19722);
    }

    /**
     * Converts the SDK status to StatusCodeEnum before handing it to the app observer.
     */
    private static void notifyLoginStatus(IMObserver iMObserver, StatusCode statusCode) {
        AppMethodBeat.i(19728);
        iMObserver.onEvent(NimModelConverter.toStatusCodeEnum(statusCode));
        AppMethodBeat.o(19728);
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public void observeOnlineClients(final IMObserver<OnlineClientType> iMObserver, boolean z) {
        AppMethodBeat.i(19723);
        if (z) {
            Observer<List<OnlineClient>> observer = list -> notifyOtherClients(iMObserver, list);
            NIMClient.getService(AuthServiceObserver.class).observeOtherClients(observer, true);
            this.onlineClientObservers.put(iMObserver, observer);
        } else {
            NIMClient.getService(AuthServiceObserver.class).observeOtherClients(this.onlineClientObservers.get(iMObserver), false);
            this.onlineClientObservers.remove(iMObserver);
        }
        AppMethodBeat.o(19723);
    }

    /**
     * Only the first list entry's client type is forwarded, converted to OnlineClientType; a null
     * or empty list produces no event.
     */
    private void notifyOtherClients(IMObserver iMObserver, List<OnlineClient> list) {
        AppMethodBeat.i(19727);
        if (list == null || list.size() == 0 || this.onlineClientObservers.containsKey(iMObserver)) {
            AppMethodBeat.o(19727);
        } else {
            iMObserver.onEvent(NimModelConverter.toOnlineClientType(list.get(0).getClientType()));
            AppMethodBeat.o(19727);
        }
    }

    @Override // com.velvatra.imservice.base.AuthService2
    public void observeSyncStatus(final IMObserver<LoginSyncStatus> iMObserver, boolean z) {
        AppMethodBeat.i(19724);
        if (z) {
            if (this.loginSyncObservers.containsKey(iMObserver)) {
                AppMethodBeat.o(19724);
                return;
            }
            Observer<com.netease.nimlib.sdk.auth.constant.LoginSyncStatus> observer = loginSyncStatus -> notifySyncStatus(iMObserver, loginSyncStatus);
            NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(observer, true);
            this.loginSyncObservers.put(iMObserver, observer);
        } else {
            NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(this.loginSyncObservers.get(iMObserver), false);
            this.loginSyncObservers.remove(iMObserver);
        }
        AppMethodBeat.o(19724);
    }

    /**
     * Maps the SDK's LoginSyncStatus to the app's type of the same name, which is why the SDK
     * class is written fully qualified.
     */
    private static void notifySyncStatus(IMObserver iMObserver, com.netease.nimlib.sdk.auth.constant.LoginSyncStatus loginSyncStatus) {
        AppMethodBeat.i(19726);
        iMObserver.onEvent(NimModelConverter.toLoginSyncStatus(loginSyncStatus));
        AppMethodBeat.o(19726);
    }
}
