/*
 * Declares three outcome paths: a typed success value, an int failure code, or a Throwable.
 */
package com.velvatra.imservice.sdk;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailure(int code);

    void onError(Throwable cause);
}
