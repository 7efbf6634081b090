/*
 * Drives the H5 screen the way the app's callers reach it, and supplies three static helpers that
 * the plugin tests reuse. open() routes a url through /webpage/entry with ARouter, builds the
 * resolved activity under Robolectric and drains the main looper. findWebView() finds the screen's
 * H5WebView in the view tree. call() hands a bridge message to the web view's chrome client as a
 * JS prompt. Plugins answer by evaluating JavaScript that carries the call's callbackId, and the
 * tests check that text.
 */
package com.velvatra.android.h5container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.application.init.RouterInit;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** /webpage/entry opens a page in the H5 screen, and the page's bridge calls reach the installed plugins. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {
    /** A page this machine serves from the app's assets. */
    public static final String PAGE = "file:///android_asset/html/page.html";
    /**
     * Rebuilt before every test by openPage, so no screen or web view carries over between tests.
     */
    private H5Activity activity;
    private H5WebView webView;

    @Before
    public void openPage() {
        activity = open(PAGE);
        webView = findWebView(activity);
    }

    /** Opens the url through /webpage/entry, the way the app's callers do. */
    public static H5Activity open(String url) {
        // Each open re-runs router preparation and H5Container.init, so several opens in one test
        // work the same way as the first.
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        H5Container.webViewInitEnabled = false;
        H5Container.init(RuntimeEnvironment.getApplication(), new H5Container.Builder());
        Postcard postcard = ARouter.getInstance().build("/webpage/entry").withString("url", url);
        // completion resolves the route, filling getDestination() and the extras used below. The
        // activity is then built directly by Robolectric rather than through ARouter navigation.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        // asSubclass throws ClassCastException if the route resolves to a class that is not an
        // H5Activity, so a wrong registration fails here. setup() runs the activity through
        // create, start, resume and visible.
        H5Activity activity = Robolectric.buildActivity(postcard.getDestination().asSubclass(H5Activity.class), intent).setup().get();
        // Runs work already posted to the main looper, such as the page load, before the screen is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Searches breadth-first from the decor view and returns the first H5WebView reached, level by
     * level. Returns null when the tree has none.
     */
    public static H5WebView findWebView(android.app.Activity activity) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof H5WebView) {
                return (H5WebView) view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** What the page's injected bridge does for _YPP_JS_BRIDGE_.call(action, params, callback). */
    public static void call(WebView webView, String json) {
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, PAGE,
                "bridge://bridge.example?message=" + Uri.encode(json), "", new JsPromptResult(r -> { }));
        // Idling lets the plugin's posted answer, an evaluateJavascript call, run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEntryRouteLoadsThePageUnderItsTitleBar() {
        assertNotNull(webView);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(activity.findViewById(res.R.id.title_bar));
        assertTrue(activity.findViewById(res.R.id.title_bar) instanceof H5TitleBar);
    }

    @Test
    public void aToastCallShowsTheToast() {
        call(webView, "{\"action\":\"ui_showToast\",\"params\":{\"message\":\"saved\",\"type\":1}}");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageOpenStartsAnotherPageAndAnswers() {
        // A callbackId in the request means the plugin must answer. The assertion below finds it
        // in the last evaluated JavaScript.
        call(webView, "{\"action\":\"page_open\",\"params\":{\"url\":\"https://h5.primary.example/next\"},\"callbackId\":\"cb_4_1\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.primary.example/next", next.getStringExtra("url"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("cb_4_1"));
    }
}
