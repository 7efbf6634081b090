/*
 * OkHttp interceptor that re-sends the same request down the chain while the response is not 2xx.
 */
package com.velvatra.loganupload;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.IOException;

import app.log.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";
    /**
     * Held on the instance and only incremented, so the maxRetries cap counts retries across every
     * request this interceptor handles. With 3, once three retries have happened in total, no
     * further request is retried.
     */
    private int retryCount = 0;
    private int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(7646);
        Request request = chain.request();
        Response response = chain.proceed(request);
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            Logger.log(TAG, "retryNum == " + retryCount);
            response = chain.proceed(request);
        }
        AppMethodBeat.o(7646);
        return response;
    }
}
