/*
 * Static holder for the Application and a NetConfig: init stores the application and initializes
 * MapiSign with it, the two-argument form also replaces the default NetConfig, and getApplication
 * falls back to EnvironmentService's context before init.
 */
package com.elralix.net;

import android.app.Application;
import android.content.Context;
import android.yupaopao.mapisign.MapiSign;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.bean.NetConfig;
import com.velvatra.environment.EnvironmentService;

public class NetModule {

    private static Application application;
    /**
     * Starts as a default NetConfig and init ignores a null argument, so getNetConfig never
     * returns null.
     */
    private static NetConfig netConfig = new NetConfig();

    private NetModule() {
    }

    public static void init(Application application) {
        AppMethodBeat.i(19412);
        NetModule.application = application;
        MapiSign.init(application);
        AppMethodBeat.o(19412);
    }

    public static void init(Application application, NetConfig netConfig) {
        AppMethodBeat.i(19413);
        init(application);
        if (netConfig != null) {
            NetModule.netConfig = netConfig;
        }
        AppMethodBeat.o(19413);
    }

    public static Context getApplication() {
        AppMethodBeat.i(19414);

        if (application != null) {
            AppMethodBeat.o(19414);

            return application;
        }
        // Reached only when init has not run.
        Context application = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(19414);
        return application;
    }

    public static NetConfig getNetConfig() {
        return netConfig;
    }
}
