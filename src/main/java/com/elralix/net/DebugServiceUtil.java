/*
 * Per-instance host remapping table: putHost registers a replacement host, interceptorHost returns
 * it or the original host when none is registered, and clear drops every mapping.
 */
package com.elralix.net;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class DebugServiceUtil implements ApiDebugService{

    private final Map<String, String> hostMap;

    public DebugServiceUtil(){
        AppMethodBeat.i(19408);
        this.hostMap = new HashMap<>();
        AppMethodBeat.o(19408);
    }

    @Override
    public String interceptorHost(String originHost) {
        AppMethodBeat.i(19409);
        String interceptorHost;
        // The test uses containsKey, not a null check, so a mapping stored with a null value
        // returns null instead of the original host.
        if (hostMap.containsKey(originHost)){
            interceptorHost = hostMap.get(originHost);
            AppMethodBeat.o(19409);
            return interceptorHost;
        }
        interceptorHost = originHost;
        AppMethodBeat.o(19409);
        return interceptorHost;
    }

    @Override
    public void putHost(String originHost, String interceptorHost) {
        AppMethodBeat.i(19410);
        // A later put for the same origin replaces the earlier one.
        hostMap.put(originHost, interceptorHost);
        AppMethodBeat.o(19410);
    }

    @Override
    public void clear() {
        AppMethodBeat.i(19411);
        hostMap.clear();
        AppMethodBeat.o(19411);
    }
}
