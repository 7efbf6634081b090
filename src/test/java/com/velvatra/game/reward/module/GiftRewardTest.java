/*
 * Checks that a game page's gift bridge calls reach RewardGiftModule, installed as H5Container's
 * media handler, through GiftPanelPlugin. Each test starts a local HTTP server on a free port that
 * serves ANIMATION only for paths ending in "/rose.mp4" and returns 404 for anything else. Setup
 * builds an H5LoadingPage in an activity, installs the plugin in a PluginManager, and routes calls
 * through YppWebChromeClient.onJsPrompt, as a page's prompt would. Animations are cached under the
 * environment service's context, so each run first deletes the old "rose.mp4". That way waitFor
 * only passes on a fresh download.
 */
package com.velvatra.game.reward.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JsPromptResult;
import androidx.appcompat.app.AppCompatActivity;
import app.h5.page.H5LoadingPage;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.sun.net.httpserver.HttpServer;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.game.plugin.GiftPanelPlugin;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game page's gift calls go through the gift plugin to the media handler that H5Init sets
 * (RewardGiftModule): the native version is answered, and a received gift's animation is
 * fetched into the cache and shown over the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftRewardTest {
    /**
     * The body served for "rose.mp4"; the cached file must match it byte for byte.
     */
    private static final byte[] ANIMATION = "gift-animation-bytes".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private H5WebView webView;
    private YppWebChromeClient chrome;
    private H5LoadingPage page;
    /** The module caches under the app context the environment service holds (one per JVM). */
    private File cacheDir;

    @Before
    public void openGamePage() throws Exception {
        // Port 0 lets the OS pick a free port; gift builds URLs from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gifts/", exchange -> {
            boolean known = exchange.getRequestURI().getPath().endsWith("/rose.mp4");
            // A length of -1 sends a 404 with no body; a known file is sent with its exact length.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? ANIMATION.length : -1);
            if (known) exchange.getResponseBody().write(ANIMATION);
            exchange.close();
        });
        server.start();

        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        cacheDir = com.velvatra.environment.EnvironmentService.getInstance().getContext().getCacheDir();
        // Removes a file left by an earlier test in the same JVM, so the cache check sees only
        // this test's download.
        new File(cacheDir, "rose.mp4").delete();
        H5Container.webViewInitEnabled = false;
        H5Container.init(RuntimeEnvironment.getApplication(), new H5Container.Builder().setMediaHandler(new RewardGiftModule()));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page = new H5LoadingPage(false, false);
        page.setup(activity, new Bundle());
        activity.setContentView(page.createView(null));
        webView = page.getWebView();
        H5Context context = new H5Context(activity, page);
        PluginManager plugins = new PluginManager(context);
        plugins.installPlugin(GiftPanelPlugin.class, null);
        chrome = new YppWebChromeClient(new RenbeTorContext(context, plugins));
        H5Container.getFileHandler().initialize();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void call(String json) {
        // Wraps the JSON in the bridge URL's message parameter, URL-encoded, and passes a
        // JsPromptResult that ignores the answer. The idle that follows lets main-thread replies
        // run.
        chrome.onJsPrompt(webView, "https://h5.primary.example/game",
                "bridge://bridge.example?message=" + Uri.encode(json), "", new JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String gift(String file) {
        String data = "{\"gift\":{\"giftAnimation\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/gifts/" + file
                + "\",\"giftImg\":\"\"},\"fromUser\":{\"uid\":\"1\",\"nickname\":\"a\"},\"toUserList\":[{\"uid\":\"2\",\"nickname\":\"b\"}],\"amount\":1,\"comboCount\":1}";
        // The gift data is itself JSON but is passed as a quoted string, so params.data holds a
        // string rather than an object.
        return "{\"action\":\"game_receiveGift\",\"params\":{\"data\":" + com.alibaba.fastjson.JSON.toJSONString(data) + "}}";
    }

    private void waitFor(File file) throws InterruptedException {
        // Waits up to 300 rounds of 50 ms for the download to land. The final idle runs
        // main-thread work posted after the file appeared.
        for (int i = 0; i < 300 && !file.isFile(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeVersionIsAnsweredByTheRewardModule() {
        call("{\"action\":\"game_native_version\",\"callbackId\":\"cb_1_9\"}");
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply must name the callback id and carry a versionCode, and "10" must appear
        // somewhere in it.
        assertTrue(js, js.contains("cb_1_9") && js.contains("versionCode") && js.contains("10"));
    }

    @Test
    public void receivedGiftAnimationIsFetchedAndShownOverThePage() throws Exception {
        call(gift("rose.mp4"));
        File cached = new File(cacheDir, "rose.mp4");
        waitFor(cached);
        assertArrayEquals(ANIMATION, java.nio.file.Files.readAllBytes(cached.toPath()));
        // The combo track view, added to the web container, is what shows the gift over the page.
        assertNotNull(page.getWebContainer().findViewById(com.mt.R.id.comboTrackView));
    }

    @Test
    public void aGiftWhoseAnimationFailsToLoadDoesNotHoldUpTheNext() throws Exception {
        // The first gift's animation gets a 404. The second gift is still fetched, and no file is
        // written for the missing one.
        call(gift("missing.mp4"));
        call(gift("rose.mp4"));
        File cached = new File(cacheDir, "rose.mp4");
        waitFor(cached);
        assertTrue(cached.isFile());
        assertTrue(!new File(cacheDir, "missing.mp4").exists());
    }
}
