/*
 * Runs automatic chat login with retries and shared result callbacks. Both entry points call
 * loginWithRetry. It queues the caller's callback in a static list, cancels any running chain and
 * subscribes to checkAutoLoginState. That chain either answers at once from the current login
 * status, or fetches the message secret, derives the password as IMLoginHelper does and turns the
 * login2 callback into a PublishSubject. Errors resubscribe the chain up to MAX_RETRY_COUNT times,
 * and the final result goes to every queued callback before the list is cleared.
 */
package com.velvatra.tg.message.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tg.baselogin.user.model.BaseUserInfo;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.accountservice.AccountService;
import com.velvatra.imservice.AutoLoginService;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.base.BaseLoginInfo;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.tg.message.net.bean.MessageSecret;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.account.AccountManager;

import app.util.callback.Callback;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import app.log.Logger;

import message.net.MessageRepository;

import io.reactivex.subjects.PublishSubject;

public class TangguoAutoLoginServiceImpl implements AutoLoginService {

    /**
     * This is the number of resubscriptions after the first failure, so a failing login runs at
     * most four times.
     */
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * Because this is static, all instances share one chain, and each new login disposes the
     * previous one.
     */
    static Disposable loginDisposable = null;
    /**
     * Callbacks stay queued across restarted chains until whichever chain finishes answers them
     * and clears the list.
     */
    static ArrayList<Callback> pendingCallbacks = new ArrayList<>();

    @Override
    public void init(Context context) {

    }

    @Override
    public void autoLogin() {
        if(IMService.getInstance().getChatService().isLogined()) return;
        loginWithRetry(MAX_RETRY_COUNT, null);
    }

    @Override
    public void autoLoginWithCallback(Callback callback) {
        loginWithRetry(MAX_RETRY_COUNT, callback);

    }

    private static void loginWithRetry(int retry, Callback callback) {
        // When chat is already logged in, this returns before the callback is queued, so that
        // callback gets neither onSuccess nor onError.
        if (IMService.getInstance().getChatService().isLogined()) return;

        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        // A negative count is clamped to 0, which means a single attempt with no retry.
        retry = Math.max(0, retry);
        // Disposing the old chain drops its result, but its queued callbacks stay in the list for
        // the new chain.
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
        // retry resubscribes the Observable from this single call to checkAutoLoginState. Its
        // logged-in and status checks therefore run only once, and only the stream beneath them is
        // subscribed again.
        loginDisposable = checkAutoLoginState()
                .retry(retry, TangguoAutoLoginServiceImpl::logRetryError)
                .subscribe((b) -> onLoginResult(b), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // Each callback gets a new Exception that carries only the message of the
                    // final error, not its type or cause.
                    public void handleError(Throwable e) throws Exception {
                        for (Callback callback : pendingCallbacks) {
                            callback.onError(new Exception(e.getMessage()));
                        }
                        pendingCallbacks.clear();
                    }
                });
    }

    private static boolean logRetryError(Throwable throwable) throws Exception {
        Logger.error(throwable.getMessage());
        return true;//返回true 表示继续重试
    }

    /**
     * A false result, as when the login status rules out automatic login, reaches every callback
     * as an error with a fixed message.
     */
    private static void onLoginResult(Boolean success) throws Exception {
        for (Callback callback : pendingCallbacks) {
            if (Boolean.TRUE.equals(success)) {
                callback.onSuccess();
            } else {
                callback.onError(new Exception("该帐号被禁止登录"));
            }
        }
        pendingCallbacks.clear();

    }

    private static Observable<Boolean> checkAutoLoginState() {
        if (IMService.getInstance().getChatService().isLogined()) {
            return Observable.just(true);
        }

        StatusCodeEnum status = IMService.getInstance().getChatService().getLoginStatus();
        // A null status, or one that wontAutoLogin, ends the chain with false and no network call.
        // retry does not apply because nothing failed.
        if (status == null || status.wontAutoLogin()) {
            return Observable.just(false);
        }
        return MessageRepository.loadMessageSecret()
                .toObservable()
                .doOnError(TangguoAutoLoginServiceImpl::handleLoginError)
                .flatMap(TangguoAutoLoginServiceImpl::loginWithSecret);
    }


    private static void handleLoginError(Throwable throwable) throws Exception {
       
    }

    private static ObservableSource loginWithSecret(MessageSecret messageSecret) throws Exception {
        if (messageSecret == null) {
            Logger.info("===messageSecret = null ====");
            // Returning an error here, instead of a false value, is what lets retry try again.
            return Observable.error(new Exception("IMLogin retry getMessageSecret success logout messageSecret == null "));
        }

        String uid = AccountManager.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {

            return Observable.error(new Exception("IMLogin retry getMessageSecret success logout uid == null "));
        }

        BaseUserInfo userInfo = AccountService.getInstance().getService(BaseUserInfo.class);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccId())) {

            Logger.info("IMLoginHelper getMessageSecret success logout accId = null");
            return Observable.error(new Exception("IMLoginHelper getMessageSecret success logout accId = null"));
        }
        String accId = userInfo.getAccId();
        if (TextUtils.isEmpty(accId)) {
            return Observable.error(new Exception("IMLogin retry getMessageSecret success logout accId = null"));
        }
        String password = messageSecret.secret;
        if (messageSecret.needDecrypt) {
            String encryptKey = IMLoginHelper.generateEncryptKey(messageSecret.appId, accId, uid);
            byte[] decode = Base64.decode(password, Base64.DEFAULT);
            password = new String(decode, StandardCharsets.UTF_8).replaceFirst(encryptKey, "");
        }

        return loginWithCredentials(accId, password);

    }

    private static Observable<Boolean> loginWithCredentials(String accId, String password) {
        PublishSubject<Boolean> publishSubject = PublishSubject.create();
        // The login starts from doOnSubscribe, so each subscription, including each retry, makes
        // its own login2 call and pushes its result into this subject.
        return publishSubject.doOnSubscribe(disposable -> {
            doImLogin(accId, password, publishSubject, disposable);
        });

    }

    private static void doImLogin(String accId,
                                  String password,
                                  PublishSubject<Boolean> publishSubject,
                                  Disposable disposable) throws Exception {
        try {
            IMService.getInstance().getChatService().login2(accId, password)
                    .subscribe(new ResultCallback<BaseLoginInfo>() {
                        @Override
                        public void onSuccess(BaseLoginInfo baseLoginInfo) {
                            onLoginSuccess(baseLoginInfo);
                        }

                        protected void onLoginSuccess(BaseLoginInfo baseLoginInfo) {
                            publishSubject.onNext(true);
                            publishSubject.onComplete();
                        }

                        @Override
                        public void onFailure(int errorCode) {
                           
                            // Sends the failing accId and the error code as a string to the
                            // repository. Nothing waits for its result, and it does not change the
                            // error that follows.
                            MessageRepository.closeRiseNotice(accId, errorCode+"")
                                    .subscribe(new NetSubscriber<String>() {

                                        @Override
                                        protected void onSuccess(String s) {
                                            super.onSuccess(s);
                                        }
                                    });
                            // This error triggers another attempt in loginWithRetry until the
                            // retry count is used up.
                            publishSubject.onError(new Exception("IMLogin retry login IM errorCode = "+errorCode));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            publishSubject.onError(throwable);

                        }
                    });
        } catch (Exception e) {
            // Synchronous exceptions from starting login2 become stream errors, so they are
            // retried like any other failure.
            publishSubject.onError(e);
        }

    }

}
