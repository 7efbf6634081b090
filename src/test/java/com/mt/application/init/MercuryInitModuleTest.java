/*
 * Runs MercuryInitModule against a local ApiServer and a MercuryServerStub on a free local port. A
 * listener for type "greeting" receives the push data as a Greeting, and a tunnel status listener
 * releases a latch on HANDSHAKE_SUCCESS. After the handshake, the stub pushes one JSON message,
 * and the test polls until the listener has collected its text. The finally block stops the
 * tunnel, the stub and the API server whether or not the assertions pass.
 */
package com.mt.application.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elralix.net.ApiStandInTest;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.velvatra.imservice.model.CustomNotification;
import com.velvatra.mercury.library.core.Config;
import com.velvatra.mercury.library.core.TunnelManager;
import com.velvatra.mercury.library.tunnel.model.TunnelStatus;
import com.velvatra.mercury.server.MercuryServerStub;
import com.velvatra.tg.message.notification.BaseCustomNotificationAction;
import com.velvatra.tg.message.notification.CustomNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import apiserver.ApiServer;
import app.account.AccountManager;
import app.session.SessionUnreadTest;

/** The Mercury init task fetches the tunnel's config, starts the tunnel, and a server push reaches the app's notification listeners. */
@RunWith(RobolectricTestRunner.class)
public class MercuryInitModuleTest {

    /**
     * The type the push's data object is read into, so {"text":"hi"} gives text "hi".
     */
    public static class Greeting {
        public String text;
    }

    @Test
    public void aServerPushReachesTheListenerOfItsType() throws Exception {
        SessionUnreadTest.signIn();
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        AccountManager.getInstance().setLoginResponse(login);
        ApiServer api = ApiStandInTest.startMocked();
        MercuryServerStub mercury = new MercuryServerStub();
        Config.setHost("localhost");
        // Port 0 lets the stub take any free port, and the port start() returns is the one Config
        // uses.
        Config.setPort(mercury.start(0));
        // A concurrent list, because the listener adds to it while the test thread polls it.
        List<String> got = new CopyOnWriteArrayList<>();
        CustomNotificationManager.getInstance().addListener(new BaseCustomNotificationAction<Greeting>("greeting", Greeting.class) {
            @Override
            protected void onAction(CustomNotification notification, String type, Greeting greeting) {
                got.add(greeting.text);
            }
        });
        java.util.concurrent.CountDownLatch handshake = new java.util.concurrent.CountDownLatch(1);
        // The listener is a Kotlin function type, so it must return Unit.INSTANCE.
        TunnelManager.INSTANCE.addStatusListener(s -> {
            if (s == TunnelStatus.HANDSHAKE_SUCCESS) handshake.countDown();
            return Unit.INSTANCE;
        });
        try {
            new MercuryInitModule().execute(RuntimeEnvironment.getApplication());
            // The push is sent only after the handshake is reported. await returns false after 30
            // s, which fails assertTrue.
            assertTrue(handshake.await(30, TimeUnit.SECONDS));
            mercury.push("{\"type\":\"greeting\",\"data\":{\"text\":\"hi\"}}".getBytes());
            // Up to 400 rounds of 50 ms, about 20 s, idling the main looper each time so work
            // posted there can run.
            for (int i = 0; i < 400 && got.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one delivery, carrying "hi", is expected, so a duplicate delivery also
            // fails.
            assertEquals(List.of("hi"), got);
        } finally {
            TunnelManager.INSTANCE.stop();
            mercury.stop();
            ApiStandInTest.stopMocked(api);
        }
    }
}
