package com.velvatra.android.h5container.plugin.verification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.widget.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's identity verification goes to the verification service, which refuses here: the page hears it is not verified. */
@RunWith(RobolectricTestRunner.class)
public class VerificationPluginTest {

    @Test
    public void aVerificationIsAnsweredNotVerified() {
        H5WebView webView = H5PageTest.findWebView(H5PageTest.open(H5PageTest.PAGE));
        H5PageTest.call(webView, "{\"action\":\"verification_verify\",\"callbackId\":\"cb_8_1\",\"params\":{\"token\":\"t-1\"}}");
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("cb_8_1") && js.contains("\\\"verified\\\":false") && js.contains("\\\"code\\\":-1"));
    }
}
