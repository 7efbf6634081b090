package com.elralix.net;

/** Maps a service's @Host to another host (the debug API-environment switch). */
public interface ApiDebugService {
    String interceptorHost(String originHost);

    void putHost(String originHost, String interceptorHost);

    void clear();
}
