/*
 * Builds an H5 loading page in a plain activity, installs only DevicePlugin on a PluginManager and
 * wraps both in the chrome client. call() passes a bridge message to onJsPrompt the way the page's
 * bridge sends it, then idles the main looper. The tests read the last evaluated script to see
 * whether the callback was answered, and with what.
 */
package com.velvatra.android.h5container;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JsPromptResult;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;
import app.h5.page.H5LoadingPage;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.plugin.device.DevicePlugin;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.widget.H5WebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page's bridge call (the prompt the injected bridge sends) reaches its plugin, and the plugin's answer is evaluated in the page. */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {
    private H5WebView webView;
    private YppWebChromeClient chrome;

    @Before
    public void openPage() {
        // WebView initialisation is switched off before init runs.
        H5Container.webViewInitEnabled = false;
        H5Container.init(RuntimeEnvironment.getApplication(), new H5Container.Builder());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        H5LoadingPage page = new H5LoadingPage(false, false);
        page.setup(activity, new Bundle());
        activity.setContentView(page.createView(null));
        webView = page.getWebView();
        H5Context context = new H5Context(activity, page);
        // Only DevicePlugin is installed, so an action outside it has no plugin to serve it.
        PluginManager plugins = new PluginManager(context);
        plugins.installPlugin(DevicePlugin.class, null);
        chrome = new YppWebChromeClient(new RenbeTorContext(context, plugins));
    }

    private boolean call(String json) {
        // The JSON message is URL-encoded into the message query parameter, and the prompt result
        // is a no-op because the answer comes back as evaluated script.
        boolean handled = chrome.onJsPrompt(webView, "https://h5.primary.example/page",
                "bridge://bridge.example?message=" + Uri.encode(json), "", new JsPromptResult(r -> { }));
        // Idling runs whatever the call queued on the main looper before the evaluated script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void deviceInfoCallIsAnsweredToItsCallback() {
        assertTrue(call("{\"action\":\"device_getDeviceInfo\",\"callbackId\":\"cb_1_7\"}"));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb("));
        // The answer is JSON quoted inside a script string, so its quotes appear escaped with a
        // backslash.
        assertTrue(js, js.contains("cb_1_7") && js.contains("\\\"os\\\":\\\"Android\\\"") && js.contains("portrait"));
    }

    @Test
    public void reachabilityWithoutInterceptorAnswersNotSupported() {
        call("{\"action\":\"device_reachability\",\"callbackId\":\"cb_2_7\"}");
        // Without an interceptor the answer carries the code -10001.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("-10001"));
    }

    @Test
    public void actionWithoutPluginIsNotAnswered() {
        assertTrue(call("{\"action\":\"no_such_action\",\"callbackId\":\"cb_3_7\"}"));
        // The prompt still counts as handled, but no script is evaluated for an action that has no
        // plugin.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
