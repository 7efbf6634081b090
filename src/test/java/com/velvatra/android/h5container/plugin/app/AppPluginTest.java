/*
 * Asks the app plugin through the page bridge about two packages: the test application's own
 * package, which the runtime has installed, and one that is absent. The answer must carry the
 * callback id and the flags in the order asked, so [true,false].
 */
package com.velvatra.android.h5container.plugin.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.widget.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app family answers the page from the device: which of the asked packages are installed. */
@RunWith(RobolectricTestRunner.class)
public class AppPluginTest {

    @Test
    public void installedPackagesAreAnsweredInTheOrderAsked() {
        H5WebView webView = H5PageTest.findWebView(H5PageTest.open(H5PageTest.PAGE));
        String self = RuntimeEnvironment.getApplication().getPackageName();
        H5PageTest.call(webView, "{\"action\":\"app_isAppInstalled\",\"callbackId\":\"cb_6_1\",\"params\":{\"packages\":[\""
                + self + "\",\"com.example.absent\"]}}");
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("cb_6_1") && js.contains("[true,false]"));
    }
}
