/*
 * Runs the TunnelManager singleton against a MercuryServerStub on a local port. Latches wait for
 * the handshake and for a pushed message, and the test checks that listeners see only the
 * message-type push. Config is set and both listeners are added before start, so no status or
 * message can arrive unobserved. The finally block stops the tunnel and then the server, even when
 * a wait fails.
 */
package com.velvatra.mercury.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mt.application.init.RouterInit;
import com.velvatra.mercury.library.tunnel.model.TunnelStatus;
import com.velvatra.mercury.server.MercuryServerStub;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mercury tunnel connects to its server (the local stand-in), shakes hands and hands server pushes to its listeners. */
@RunWith(RobolectricTestRunner.class)
public class TunnelManagerTest {

    @Test
    public void connectsAndDeliversServerPush() throws Exception {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        MercuryServerStub server = new MercuryServerStub();
        Config.setEnv(Config.Env.DEV);
        // Port 0 lets the system pick a free port; the port start returns is the one the tunnel is
        // told to use.
        Config.setPort(server.start(0));
        // what the config API hands over (MercuryInitModule.applyConfig): the device extras
        com.alibaba.fastjson.JSONObject extras = new com.alibaba.fastjson.JSONObject();
        extras.put("a", 10);
        extras.put("p", 2);
        Config.setExtras(extras);
        // Each latch opens after a single event and carries callbacks that may fire on another
        // thread back to the test thread.
        CountDownLatch handshake = new CountDownLatch(1);
        CountDownLatch pushed = new CountDownLatch(1);
        // CopyOnWriteArrayList, because the message listener may add on a different thread from
        // the one reading the list.
        List<String> bodies = new CopyOnWriteArrayList<>();
        // The listeners are Kotlin function types, so each Java lambda must return Unit.INSTANCE.
        TunnelManager.INSTANCE.addStatusListener(s -> {
            if (s == TunnelStatus.HANDSHAKE_SUCCESS) handshake.countDown();
            return Unit.INSTANCE;
        });
        TunnelManager.INSTANCE.addMessageListener(b -> {
            bodies.add(new String(b));
            pushed.countDown();
            return Unit.INSTANCE;
        });
        try {
            TunnelManager.INSTANCE.start();
            // Pushes are sent only after the handshake succeeds, waiting up to 20 seconds.
            assertTrue(handshake.await(20, TimeUnit.SECONDS));
            // a request to upload the logs is handled by the tunnel itself and reaches no listener
            server.push("{\"type\":\"monitorPushLog\",\"data\":{\"day\":1}}".getBytes());
            server.push("{\"type\":\"newMessage\",\"data\":\"hi\"}".getBytes());
            assertTrue(pushed.await(20, TimeUnit.SECONDS));
            // The body reaches the listener as the exact raw JSON bytes the server pushed, and it
            // is the only entry.
            assertEquals(List.of("{\"type\":\"newMessage\",\"data\":\"hi\"}"), bodies);
        } finally {
            TunnelManager.INSTANCE.stop();
            server.stop();
        }
    }
}
