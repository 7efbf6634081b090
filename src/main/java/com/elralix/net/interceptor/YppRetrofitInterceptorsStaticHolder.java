/*
 * Holds process-wide, mutable lists of Interceptor and InterceptorDisposableSubscriber instances,
 * both created empty when the class loads. NetSubscriber walks the subscriber list on each
 * ApiException, so an entry added here applies to every NetSubscriber.
 */
package com.elralix.net.interceptor;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class YppRetrofitInterceptorsStaticHolder {
    public static List<Interceptor> mInterceptors;
    public static List<InterceptorDisposableSubscriber> mInterceptorDisposableSubscribers;

    static {
        AppMethodBeat.i(19396);
        mInterceptors = new ArrayList<>();
        mInterceptorDisposableSubscribers = new ArrayList<>();
        AppMethodBeat.o(19396);
    }
}
