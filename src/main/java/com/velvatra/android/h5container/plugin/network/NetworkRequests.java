/*
 * Static helpers that get the NetworkApi service from ApiServiceManager and choose the call with
 * or without headers by whether the header map is null. Each Flowable is composed with
 * RxSchedulers.ioToMain before it is returned.
 */
package com.velvatra.android.h5container.plugin.network;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

public class NetworkRequests {
    public static Flowable<Object> get(String str, Map<String, String> map) {
        AppMethodBeat.i(4918);
        // Only null selects the call without headers; an empty, non-null map still uses
        // getWithHeaders.
        if (map == null) {
            Flowable<Object> a = ApiServiceManager.getInstance().obtainService(NetworkApi.class).get(str).compose(RxSchedulers.ioToMain());
            AppMethodBeat.o(4918);
            return a;
        }
        Flowable<Object> a2 = ApiServiceManager.getInstance().obtainService(NetworkApi.class).getWithHeaders(str, map).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(4918);
        return a2;
    }

    /**
     * The body map is passed through unchanged; only map2 decides which call is used.
     */
    public static Flowable<Object> post(String str, Map<String, Object> map, Map<String, String> map2) {
        AppMethodBeat.i(4919);
        if (map2 == null) {
            Flowable<Object> a = ApiServiceManager.getInstance().obtainService(NetworkApi.class).post(str, map).compose(RxSchedulers.ioToMain());
            AppMethodBeat.o(4919);
            return a;
        }
        Flowable<Object> a2 = ApiServiceManager.getInstance().obtainService(NetworkApi.class).postWithHeaders(str, map, map2).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(4919);
        return a2;
    }
}
