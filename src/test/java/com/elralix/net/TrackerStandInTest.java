/*
 * Checks that a click tracked through TrackerApi after AnalyticsInit reaches the ApiServer, which
 * keeps uploaded events in its store under "bps". setUp uses reflection to replace the delegates
 * of EnvironmentService and DebugService with proxies. The environment proxy answers isTestEnv
 * with true and forwards every other call to the delegate it replaced. The debug proxy returns the
 * server URL with uid 7 for getDebugInfo, true only for isRecording and isDebugMode among boolean
 * methods, and null otherwise. The test then polls the store for a page_click entry.
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mt.application.init.AnalyticsInit;
import com.velvatra.debugservice.DebugService;
import com.velvatra.debugservice.IDebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.environment.IEnvironmentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;

import apiserver.ApiServer;
import app.tracking.TrackerApi;

/** TrackerApi, started by AnalyticsInit: a click is cached (Room) and uploaded to the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackerStandInTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
        // The test environment with the debug menu's mock server on, which AnalyticUploader follows.
        Object plain = set(EnvironmentService.class, EnvironmentService.getInstance(), null);
        set(EnvironmentService.class, EnvironmentService.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IEnvironmentService.class}, (p, m, a) -> m.getName().equals("isTestEnv") ? Boolean.TRUE : m.invoke(plain, a)));
        set(DebugService.class, DebugService.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IDebugService.class},
                (p, m, a) -> m.getName().equals("getDebugInfo") ? server.url() + "/?uid=7"
                        : m.getReturnType() == boolean.class ? Boolean.valueOf(m.getName().matches("isRecording|isDebugMode")) : null));
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    @Test
    public void aTrackedClickIsUploadedWithTheDevice() throws Exception {
        // The init runs only after setUp has swapped in the proxies, so it starts against them.
        new AnalyticsInit().prepare(RuntimeEnvironment.getApplication());

        TrackerApi.trackEvent("btn_match", "HomePage", Collections.singletonMap("gameId", "12"), true);

        // TrackerHelper.init also sends a page view; the click is looked for among the uploads.
        JsonObject event = null;
        // Up to 100 checks, 100 ms apart (about ten seconds), ending once a page_click is found;
        // the inner loop keeps the last match in the array.
        for (int i = 0; i < 100 && event == null; i++) {
            Thread.sleep(100);
            // Null until the first upload reaches the server, which the inner loop's guard allows
            // for.
            JsonArray bps = (JsonArray) server.store.get("bps");
            for (int j = 0; bps != null && j < bps.size(); j++) {
                if ("page_click".equals(bps.get(j).getAsJsonObject().get("event_id").getAsString())) {
                    event = bps.get(j).getAsJsonObject();
                }
            }
        }
        assertNotNull("no click uploaded", event);
        assertEquals("btn_match", event.get("elementId").getAsString());
        assertEquals("HomePage", event.get("pageId").getAsString());
        // args holds the map serialised as a JSON string, not as a nested object.
        assertEquals("{\"gameId\":\"12\"}", event.get("args").getAsString());
        assertEquals("udid-1", event.get("device_id").getAsString());
    }

    /** Sets the facade's delegate (unless null); returns the one it had. */
    private static Object set(Class<?> facade, Object instance, Object delegate) throws Exception {
        Field f = facade.getDeclaredField("delegate");
        f.setAccessible(true);
        // The current delegate is read before any change, so setUp can keep it for the environment
        // proxy to forward to.
        Object old = f.get(instance);
        // Passing null only reads; setUp does this first to fetch the plain delegate.
        if (delegate != null) {
            f.set(instance, delegate);
        }
        return old;
    }
}
