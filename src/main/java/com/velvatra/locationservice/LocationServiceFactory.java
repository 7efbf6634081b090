/*
 * Obtains an ILocationService through ARouter, either by interface type or by a route path such as
 * ROUTE_PATH.
 */
package com.velvatra.locationservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

public class LocationServiceFactory {
    public static final String ROUTE_PATH = "/amap/location";

    public static ILocationService getService() {
        AppMethodBeat.i(21661);
        ILocationService iLocationService = ARouter.getInstance().navigation(ILocationService.class);
        AppMethodBeat.o(21661);
        return iLocationService;
    }

    public static ILocationService getServiceByPath(String path) {
        AppMethodBeat.i(21663);
        // navigation() returns Object, so the result is cast, and a route whose target is not an
        // ILocationService throws ClassCastException.
        ILocationService amapLocationService = (ILocationService)
                ARouter.getInstance().build(path).navigation();
        AppMethodBeat.o(21663);
        return amapLocationService;
    }
}
