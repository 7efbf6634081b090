/*
 * Checks the screenshot-share path from the page. page_openActivityDialog must start
 * WebViewCatptureActivity with the share data passed through unchanged. The capture screen, built
 * from that intent, must load the url it was given. findWebView here searches only the capture
 * screen's web_container.
 */
package com.velvatra.android.h5container.plugin.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5PageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The page screenshot share: the page opens the capture screen with its url and share data, and the
 * screen shows that page (the capture itself needs a rendered page, which Robolectric's web view has not).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewCatptureActivityTest {

    @Test
    public void thePageOpensTheCaptureScreenOnItsOwnUrl() {
        H5Activity page = H5PageTest.open(H5PageTest.PAGE);
        // shareData is sent as a JSON-encoded string, and the intent extra must hold that string
        // decoded exactly once.
        H5PageTest.call(H5PageTest.findWebView(page), "{\"action\":\"page_openActivityDialog\",\"params\":{\"url\":\""
                + H5PageTest.PAGE + "\",\"shareData\":\"{\\\"channel\\\":\\\"wechatFriends\\\"}\"}}");
        Intent captureIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewCatptureActivity.class.getName(), captureIntent.getComponent().getClassName());
        assertEquals("{\"channel\":\"wechatFriends\"}", captureIntent.getStringExtra("shareData"));

        // Built from the recorded intent because Robolectric does not launch started activities
        // itself.
        WebViewCatptureActivity capture = Robolectric.buildActivity(WebViewCatptureActivity.class, captureIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView shown = findWebView(capture.findViewById(res.R.id.web_container));
        assertEquals(H5PageTest.PAGE, shadowOf(shown).getLastLoadedUrl());
    }

    /**
     * Depth-first and recursive: it returns the view itself if it is a WebView, otherwise the
     * first match among its children in child order, and null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
