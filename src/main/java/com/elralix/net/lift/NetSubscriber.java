/*
 * Base subscriber for network streams. Subclasses override onSuccess, which onNext calls for each
 * item. Any error that is an ApiException is passed, with its code, payload, message and ext map,
 * to each InterceptorDisposableSubscriber registered in YppRetrofitInterceptorsStaticHolder, and
 * every error is printed.
 */
package com.elralix.net.lift;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.exception.ApiException;
import com.elralix.net.interceptor.InterceptorDisposableSubscriber;
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 所有网络请求的订阅，配置InterceptorDisposableSubscriber 统一处理错误状态
 */

public class NetSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onStart() {
        AppMethodBeat.i(19486);
        super.onStart();
        AppMethodBeat.o(19486);
    }

    @Override
    public void onComplete() { }

    @Override
    public void onNext(T t) {
        AppMethodBeat.i(19487);
        try {
            // An exception thrown by onSuccess goes to RxJavaPlugins.onError rather than back into
            // the stream, so it neither reaches this subscriber's onError nor cancels the
            // subscription.
            onSuccess(t);
        } catch (Exception e) {
            RxJavaPlugins.onError(e);
        }
        AppMethodBeat.o(19487);
    }

    protected void onSuccess(T t) { }

    @Override
    public void onError(Throwable e) {
        AppMethodBeat.i(19488);
        // Any other throwable is only printed. An ApiException is also only printed when no
        // interceptors are registered.
        if (e instanceof ApiException) {
            for (InterceptorDisposableSubscriber subscriber : YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers) {
                ApiException ex = (ApiException) e;
                subscriber.onInterceptor(ex.getCode(), ex.getObject(), e.getMessage(), ex.ext, this);
            }
        }
        e.printStackTrace();
        AppMethodBeat.o(19488);
    }
}
