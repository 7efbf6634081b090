/*
 * Singleton front for the account provider that ARouter resolves: queries and actions are
 * forwarded to it, and login, quit and notifyChanged also post a message so that registered
 * AccountListeners are told on the main thread. Listener registration goes through the same
 * main-thread Handler, so the listener set is only read or changed there, and messages are handled
 * in the order they were posted.
 */
package com.velvatra.accountservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashSet;

public class AccountService implements IAccountService {

    /**
     * Implementation that ARouter resolves from the IAccountService interface; every query
     * delegates to it.
     */
    private final IAccountService provider;

    /**
     * Touched only inside handleMessage, which runs on the main looper, so it needs no locking;
     * the HashSet drops duplicate registrations and gives no fixed notification order.
     */
    private HashSet<AccountListener> listeners;

    private static final int MSG_LOGIN = 0x01;
    private static final int MSG_LOGOUT = 0x02;
    private static final int MSG_CHANGED = 0x03;
    private static final int MSG_ADD_LISTENER = 0x04;
    private static final int MSG_REMOVE_LISTENER = 0x05;

    /**
     * Because add and remove are queued like the events, a listener that registers or unregisters
     * inside a callback changes the set only after the current loop ends, which avoids
     * ConcurrentModificationException.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(6281);
            switch (msg.what) {
                case MSG_ADD_LISTENER: {
                    listeners.add((AccountListener) msg.obj);
                    break;
                }
                case MSG_REMOVE_LISTENER: {
                    listeners.remove(msg.obj);
                    break;
                }
                case MSG_LOGIN: {
                    // The login type travels as the message object.
                    LoginType type = (LoginType) msg.obj;
                    for (AccountListener l : listeners) {
                        l.onLogin(AccountService.this,type);
                    }
                    break;
                }
                case MSG_LOGOUT: {
                    for (AccountListener l : listeners) {
                        l.onLogout(AccountService.this);
                    }
                    break;
                }
                case MSG_CHANGED: {
                    for (AccountListener l : listeners) {
                        l.onChanged(AccountService.this);
                    }
                    break;
                }
                default:
                    break;
            }
            AppMethodBeat.o(6281);
        }
    };

    /**
     * Runs once, from InstanceHolder's static initializer.
     */
    private AccountService() {
    AppMethodBeat.i(6283);
    listeners = new HashSet<>();
        provider = ARouter.getInstance().navigation(IAccountService.class);
        AppMethodBeat.o(6283);
    }

    /**
     * Empty; the wrapped provider is obtained in the constructor instead.
     */
    @Override
    public void init(Context context) {
    }

    public static AccountService getInstance() {
    AppMethodBeat.i(6284);
    AccountService accountService = InstanceHolder.instance;
        AppMethodBeat.o(6284);
        return accountService;
    }

    @Override
    public boolean isLogin() {
    AppMethodBeat.i(6285);
    boolean isLogin = provider.isLogin();
        AppMethodBeat.o(6285);
        return isLogin;
    }

    @Override
    public void logout() {
    AppMethodBeat.i(6286);
    // Only the provider is told here; unlike quit, no MSG_LOGOUT is posted.
    provider.logout();
        AppMethodBeat.o(6286);
    }

    @Override
    public void login(Object object, LoginType type) {
    AppMethodBeat.i(6287);
    provider.login(object, type);
        // Posted after the provider call returns. Example: calling addListener(x) and then
        // login(...) queues the add first, so x is notified; in the reverse order the login
        // message runs first and x misses it.
        Message.obtain(handler, MSG_LOGIN, type).sendToTarget();
        AppMethodBeat.o(6287);
    }

    @Override
    public void quit() {
    AppMethodBeat.i(6288);
    provider.quit();
        // quit is the only method that posts MSG_LOGOUT, so listeners get onLogout only through
        // it.
        Message.obtain(handler, MSG_LOGOUT).sendToTarget();
        AppMethodBeat.o(6288);
    }

    @Override
    public void notifyChanged(Object obj) {
    AppMethodBeat.i(6289);
    provider.notifyChanged(obj);
        // The obj argument goes only to the provider; listeners receive just the service.
        Message.obtain(handler, MSG_CHANGED).sendToTarget();
        AppMethodBeat.o(6289);
    }

    @Override
    public String getUserId() {
    AppMethodBeat.i(6290);
    String userId = provider.getUserId();
        AppMethodBeat.o(6290);
        return userId;
    }

    @Override
    public String getToken() {
    AppMethodBeat.i(6291);
    String token = provider.getToken();
        AppMethodBeat.o(6291);
        return token;
    }

    @Override
    public <T> T getService(Class<? extends T> service) {
    AppMethodBeat.i(6292);
    T t = provider.getService(service);
        AppMethodBeat.o(6292);
        return t;
    }

    public void addListener(AccountListener listener) {
    AppMethodBeat.i(6293);
    // Registration is asynchronous: the listener joins the set when the main looper handles this
    // message, not when this method returns.
    Message.obtain(handler, MSG_ADD_LISTENER, listener).sendToTarget();
        AppMethodBeat.o(6293);
    }

    public void removeListener(AccountListener listener) {
    AppMethodBeat.i(6294);
    Message.obtain(handler, MSG_REMOVE_LISTENER, listener).sendToTarget();
        AppMethodBeat.o(6294);
    }

    /**
     * Holder idiom: the JVM initialises this class on the first getInstance call, which creates
     * the singleton lazily and exactly once.
     */
    private static class InstanceHolder {
        private static AccountService instance;

        static {
            AppMethodBeat.i(6282);
            instance = new AccountService();
            AppMethodBeat.o(6282);
        }
    }
}
