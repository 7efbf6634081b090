package com.velvatra.android.h5container.plugin.network;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;

import io.reactivex.j_2;

import java.util.Map;

public class NetworkRequests {
    public static j_2<Object> get(String str, Map<String, String> map) {
        AppMethodBeat.i(4918);
        if (map == null) {
            j_2<Object> a = ApiServiceManager.getInstance().obtainService(NetworkApi.class).get(str).a(RxSchedulers.ioToMain());
            AppMethodBeat.o(4918);
            return a;
        }
        j_2<Object> a2 = ApiServiceManager.getInstance().obtainService(NetworkApi.class).getWithHeaders(str, map).a(RxSchedulers.ioToMain());
        AppMethodBeat.o(4918);
        return a2;
    }

    public static j_2<Object> post(String str, Map<String, Object> map, Map<String, String> map2) {
        AppMethodBeat.i(4919);
        if (map2 == null) {
            j_2<Object> a = ApiServiceManager.getInstance().obtainService(NetworkApi.class).post(str, map).a(RxSchedulers.ioToMain());
            AppMethodBeat.o(4919);
            return a;
        }
        j_2<Object> a2 = ApiServiceManager.getInstance().obtainService(NetworkApi.class).postWithHeaders(str, map, map2).a(RxSchedulers.ioToMain());
        AppMethodBeat.o(4919);
        return a2;
    }
}
