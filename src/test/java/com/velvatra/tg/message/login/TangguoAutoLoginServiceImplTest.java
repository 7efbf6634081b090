/*
 * Drives the chain from an account sign-in to an IM sign-in. The start-up tasks for storage,
 * routing and IM are prepared by hand, the login provider is registered with the router, and API
 * calls are pointed at a local ApiServer through MockConfig. The account is then logged in, and
 * the test pumps the main looper until the IM client reports LOGINED. Finally it checks the IM
 * account and that the server issued a secret for the user. tearDown stops the server and destroys
 * the API manager only when a test has started one.
 */
package com.velvatra.tg.message.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.retrofit.BaseApiConfig;
import com.elralix.net.exception.ApiException;
import com.google.gson.Gson;
import com.mt.application.init.ImInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.StatusCode;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.tg.login.TgAccountService;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;
import app.account.AccountManager;

/** IM signs in on its own once the account does: the routed AutoLoginService fetches the IM secret. */
@RunWith(RobolectricTestRunner.class)
public class TangguoAutoLoginServiceImplTest {
    private ApiServer server;

    @After
    public void tearDown() {
        // The null check keeps tearDown from failing when a test ends before the server has
        // started.
        if (server != null) {
            server.stop();
            ApiServiceManager.getInstance().onDestroy();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signingInTheAccountSignsInToImWithTheServersSecret() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        // The router's static route table is reached by reflection, and /login/account is added to
        // it as a provider backed by TgAccountService.
        java.lang.reflect.Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put("/login/account",
                RouteMeta.build(RouteType.PROVIDER, TgAccountService.class, "/login/account", "login", null, -1, Integer.MIN_VALUE));
        server = ApiServer.start();
        // The server resolves token-1 to user u-1, which matches the token and uid placed on the
        // account below.
        server.store.put("token:token-1", "u-1");
        ApiServiceManager.getInstance().init(new MockConfig(server.url()));
        // Clears IM state that an earlier test in the same process may have left behind.
        NimCloud.get().reset();
        ImInit task = new ImInit();
        // isEnabledFor is called before prepare, and its answer is not checked.
        task.isEnabledFor(app, app.getPackageName());
        task.prepare(app);

        // The access token and the login response must be in place before login: the IM sign-in is
        // checked against accId acc-1, and the server needs token-1 to find u-1.
        AccountManager.getInstance().setAccessToken("token-1");
        AccountManager.getInstance().setLoginResponse(new Gson().fromJson("{\"uid\":\"u-1\",\"accId\":\"acc-1\",\"accessToken\":\"token-1\"}", LoginResponseModel.class));
        AccountService.getInstance().login(AccountService.getInstance().getService(BaseUserInfo.class), LoginType.Login);

        // Up to 300 rounds of idling plus a 20 ms sleep, about 6 seconds, give the background
        // requests time to finish; the loop stops as soon as IM reports that it is logged in.
        for (int i = 0; i < 300 && NIMClient.getStatus() != StatusCode.LOGINED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals("acc-1", NimCloud.get().currentAccount());
        // The server stores each IM secret it issues under imsecret:<uid>, so this key shows that
        // the secret was fetched for u-1.
        assertTrue(server.store.containsKey("imsecret:u-1"));
    }

    /** The host app's settings with the debug mock server switched on. */
    public static class MockConfig implements BaseApiConfig {
        private final String mockUrl;

        public MockConfig(String mockUrl) {
            this.mockUrl = mockUrl;
        }

        public String getUDID() { return "udid-1"; }
        public String userId() { return "u-1"; }
        public String getPackageName() { return null; }
        public String getChannel() { return "test"; }
        public int getAppId() { return 8; }
        /**
         * Every URL is given token-1, which is the token the server maps to u-1.
         */
        public String getAccessToken(String url) { return "token-1"; }
        /**
         * Returns the local server's address that was passed in by the test.
         */
        public String mockUrl() { return mockUrl; }
        public boolean openMock() { return true; }
        public boolean openCat() { return false; }
        public boolean isDebug() { return false; }
        public void showToast(String msg) { }
        public void onResponseError(ApiException error) { }
    }
}
