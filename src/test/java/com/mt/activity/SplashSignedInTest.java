/*
 * Signs a user in before the splash starts, then checks that the splash ends by starting
 * MainActivity. The three API hosts are mapped to a local ApiServer through the debug host map.
 * Its store is seeded with a token-to-uid entry, an empty profile and an empty hobby list for uid
 * 100. The agreement is accepted in advance, and the main looper is then polled until the splash
 * finishes.
 */
package com.mt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.elralix.net.ApiServiceManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.NetModuleInitializer;
import com.mt.application.init.RouterInit;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import app.account.AccountManager;
import app.storage.CommonPreferences;

/** The splash of a signed-in user whose profile and hobbies are given: after the countdown, the user status sends them to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashSignedInTest {
    /**
     * A field, so that stop() can shut the server down even when the test fails partway through.
     */
    private ApiServer server;

    @After
    public void stop() {
        // Null when the test failed before ApiServer.start() returned.
        if (server != null) server.stop();
    }

    @Test
    public void aCompleteUserGoesToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().prepare(app);
        new MmkvInit().prepare(app);
        new NetModuleInitializer().prepare(app);
        server = ApiServer.start();
        // Each of the three hosts is pointed at the local server's URL, so a request to any of
        // them reaches it.
        for (String host : new String[]{"https://gateway.service.example", "https://api.service.example", "https://gateway.app.example"}) {
            ApiServiceManager.getInstance().getApiDebugService().putHost(host, server.url());
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Accepting in advance keeps the agreement dialog that SplashActivityTest drives out of
        // the way.
        CommonPreferences.getInstance().setAgreementAccepted();
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        // The login response, the access token and the login() call below mark the account as
        // signed in. The token "token-100" is the value the server entry seeded below is keyed by.
        AccountManager.getInstance().setLoginResponse(login);
        AccountManager.getInstance().setAccessToken("token-100");
        AccountService.getInstance().login(AccountService.getInstance().getService(BaseUserInfo.class), LoginType.Login);
        // Keys take the form kind:id, so "token:token-100" maps the token to uid "100", and the
        // profile and hobby keys then use that uid.
        server.store.put("token:token-100", "100");
        server.store.put("profile:100", new JsonObject());
        server.store.put("hobbies:100", new JsonArray());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 200 rounds of 50 ms, about 10 s, for the countdown and the user-status requests.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        // The next intent is read from the splash's own shadow, not the application's.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
