/*
 * Checks that LogoutRouterActivity, started with source h5_cancelaccount, finishes at once and
 * shows a toast. It must also send a request to the local ApiServer and fire the account
 * listener's onLogout. Setup runs router, MMKV and network init, points the API host at the local
 * server, and puts a TgAccountService into AccountService's private provider field by reflection.
 * The test then polls until both the request and the logout have happened.
 */
package com.mt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.elralix.net.ApiServiceManager;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.NetModuleInitializer;
import com.mt.application.init.RouterInit;
import com.tg.login.TgAccountService;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import apiserver.ApiServer;

/** The logout router: tells the server, logs the account out, and closes. */
@RunWith(RobolectricTestRunner.class)
public class LogoutRouterActivityTest {
    /**
     * Started before each test and stopped after it; a non-null lastHeaders shows that a request
     * arrived.
     */
    private ApiServer server;

    @Before
    public void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().prepare(app);
        new MmkvInit().prepare(app);
        new NetModuleInitializer().prepare(app);
        server = ApiServer.start();
        // From here on, requests for the API host go to the local server.
        ApiServiceManager.getInstance().getApiDebugService().putHost("https://api.service.example", server.url());
        // The login route group (ARouter$$Root$$login) waits on the login part's screens; the
        // account provider it names is handed to the facade directly.
        TgAccountService provider = new TgAccountService();
        provider.init(app);
        // The field is private, so reflection sets it on the singleton; later AccountService calls
        // in this run use this provider.
        Field field = AccountService.class.getDeclaredField("provider");
        field.setAccessible(true);
        field.set(AccountService.getInstance(), provider);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void logsOutTellsTheServerAndCloses() throws Exception {
        // A one-element array so the anonymous listener can set the flag.
        boolean[] loggedOut = {false};
        AccountService.getInstance().addListener(new AccountListener() {
            public void onLogin(IAccountService service, LoginType type) { }
            public void onChanged(IAccountService service) { }
            public void onLogout(IAccountService service) { loggedOut[0] = true; }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoutRouterActivity.class).putExtra("source", "h5_cancelaccount");
        LogoutRouterActivity activity = Robolectric.buildActivity(LogoutRouterActivity.class, intent).setup().get();

        // Checked right after setup, before any waiting, so finishing and the toast must happen
        // while the activity is created.
        assertTrue(activity.isFinishing());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        // The request and the logout callback arrive asynchronously. The loop runs at most 100
        // rounds of idling the main looper and sleeping 50 ms, about 5 seconds, and stops once
        // both are seen.
        for (int i = 0; i < 100 && (server.lastHeaders == null || !loggedOut[0]); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("the logout request reached the server", server.lastHeaders);
        assertTrue(loggedOut[0]);
    }
}
