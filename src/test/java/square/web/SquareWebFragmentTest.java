/*
 * Starts the app's init steps (MMKV, router, network, H5) under Robolectric, sends the API hosts
 * to a local ApiServer, logs in a user and serves an app config whose squareListUrl is a bundled
 * asset page. It waits for ConfigService to pick that value up, opens the main screen, taps the
 * square tab and checks that the WebView inside the SquareWebFragment loaded that page. The server
 * field is shared with stop, which JUnit runs after the test even when an assertion fails, so the
 * server is shut down either way.
 */
package square.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.google.gson.JsonObject;
import com.mt.R;
import com.mt.activity.MainActivity;
import com.mt.application.init.H5Init;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.NetModuleInitializer;
import com.mt.application.init.RouterInit;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.velvatra.configservice.ConfigService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import app.account.AccountManager;

/** The main screen's square tab opens the square page that the app config names. */
@RunWith(RobolectricTestRunner.class)
public class SquareWebFragmentTest {
    private ApiServer server;

    @After
    public void stop() {
        // The field is still null if the test failed before ApiServer.start returned.
        if (server != null) server.stop();
    }

    @Test
    public void theSquareTabLoadsTheConfiguredPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new NetModuleInitializer().prepare(app);
        new H5Init().prepare(app);
        server = ApiServer.start();
        // Both the test host and the production host are mapped to the local server, so a request
        // to either one reaches it.
        for (String host : new String[]{"https://test-api.service.example", "https://api.service.example"}) {
            ApiServiceManager.getInstance().getApiDebugService().putHost(host, server.url());
        }
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        AccountManager.getInstance().setLoginResponse(login);
        JsonObject config = new JsonObject();
        config.addProperty("squareListUrl", "file:///android_asset/html/square.html");
        server.store.put("appconfig", config);
        ConfigService.getInstance().loadConfig();
        // Polls until the config value is non-empty, at most 300 rounds of 20 ms (about 6
        // seconds). Each round idles the main looper so that callbacks posted to it can run. The
        // loop does not fail on timeout; the final assertion catches a missing value.
        for (int i = 0; i < 300 && ConfigService.getInstance().getString("squareListUrl", "").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        ARouter.getInstance().build("/main/enter").navigation(app);
        // Robolectric records the activity that the router starts without launching it, so its
        // intent is taken from the application and the activity is built and driven through setup
        // by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.main_tab_square).performClick();
        // Runs the main-looper work queued by the click, such as a pending fragment transaction,
        // before the fragments are inspected.
        ShadowLooper.idleMainLooper();
        Fragment square = null;
        // If several fragments match, the last one in the manager's list wins.
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            if (shown instanceof SquareWebFragment) square = shown;
        }
        // instanceof is false for null, so this also fails when no square fragment was found.
        assertTrue(square instanceof SquareWebFragment);
        WebView web = find(square.requireView());
        // Waits in the same way as above, about 6 seconds at most, for the WebView to record a
        // loadUrl call.
        for (int i = 0; i < 300 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // startsWith allows a query or fragment after the page path. The message shows the URL
        // actually loaded, or "null" when nothing was loaded.
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("file:///android_asset/html/square.html"));
    }

    /**
     * Depth-first search that returns the first WebView met in child order, or null when the tree
     * has none.
     */
    private static WebView find(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
