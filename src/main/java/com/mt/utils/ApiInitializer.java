/*
 * Chooses which server hosts the network layer uses and then starts it with ApiConfig. Only a
 * debug environment remaps hosts: debug mode points the production hosts at test servers,
 * otherwise enabled logging points them at UAT servers, and every other case removes any mapping.
 */
package com.mt.utils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiDebugService;
import com.elralix.net.ApiServiceManager;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;

public class ApiInitializer {
    public static void init() {
        AppMethodBeat.i(4174);
        if (EnvironmentService.getInstance().isDebug()) {
            if (DebugService.getInstance().isDebugMode()) {
                ApiDebugService apiDebugService = ApiServiceManager.getInstance().getApiDebugService();
                // Clearing first drops mappings left by an earlier init so only the two pairs
                // below remain.
                apiDebugService.clear();
                apiDebugService.putHost("https://api.service.example", "https://test-api.service.example");
                apiDebugService.putHost("https://gateway.service.example", "https://test-gateway.platform.example");
            } else if (DebugService.getInstance().isLogEnabled()) {
                ApiDebugService apiDebugService2 = ApiServiceManager.getInstance().getApiDebugService();
                apiDebugService2.clear();
                apiDebugService2.putHost("https://api.service.example", "https://uat-api.service.example");
                apiDebugService2.putHost("https://gateway.service.example", "https://uat-gateway.platform.example");
            } else {
                clearDebugHosts();
            }
        } else {
            clearDebugHosts();
        }
        // Runs after the host mapping is settled on every path.
        ApiServiceManager.getInstance().init(new ApiConfig());
        AppMethodBeat.o(4174);
    }

    private static void clearDebugHosts() {
        AppMethodBeat.i(4175);
        ApiServiceManager.getInstance().getApiDebugService().clear();
        AppMethodBeat.o(4175);
    }
}
