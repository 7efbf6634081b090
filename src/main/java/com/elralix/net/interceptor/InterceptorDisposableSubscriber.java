/*
 * Contract for hooks that inspect either a whole ResponseResult or its separate code, payload,
 * message and ext map, together with the subscriber they belong to. NetSubscriber.onError calls
 * the second form and ignores the boolean it returns.
 */
package com.elralix.net.interceptor;

import com.elralix.net.bean.ResponseResult;

import java.util.Map;

import io.reactivex.subscribers.DisposableSubscriber;

public interface InterceptorDisposableSubscriber {
    <T> boolean onInterceptor(ResponseResult<T> t, DisposableSubscriber<ResponseResult<T>> s);

    <T> boolean onInterceptor(String code, Object object, String msg, Map<String, String> ext, DisposableSubscriber<T> s);
}
