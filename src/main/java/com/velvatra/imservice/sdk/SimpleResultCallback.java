/*
 * Funnels the three ResultCallback paths into one onResult method.
 */
package com.velvatra.imservice.sdk;

public abstract class SimpleResultCallback<T> implements ResultCallback<T> {
    public abstract void onResult(int code, T result, Throwable cause);

    @Override
    public void onSuccess(T result) {
        // Success reports CODE_200 with the result, failure passes its own code with a null
        // result, and an error reports CODE_1000 with the cause.
        onResult(ResponseCodes.CODE_200, result, null);
    }

    @Override
    public void onFailure(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onError(Throwable cause) {
        onResult(ResponseCodes.CODE_1000, null, cause);
    }
}
