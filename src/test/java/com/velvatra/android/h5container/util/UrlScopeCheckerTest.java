/*
 * Checks that /webpage/entry loads a web url only when the server's domain list allows its domain.
 * The server's store maps "h5:domain:" plus a domain to a status. The test seeds one domain as
 * disabled and one as normal, opens a page on each, and reads what the web view loaded.
 */
package com.velvatra.android.h5container.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elralix.net.ApiStandInTest;
import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.widget.H5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** A web page opened through /webpage/entry loads only when the server's domain list does not disable its domain. */
@RunWith(RobolectricTestRunner.class)
public class UrlScopeCheckerTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The asset page is opened once before the server starts. The pages under test are opened
        // later in loaded().
        H5PageTest.open(H5PageTest.PAGE);
        server = ApiStandInTest.startMocked();
        server.store.put("h5:domain:blocked.example", "disabled");
        server.store.put("h5:domain:h5.primary.example", "normal");
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    /**
     * Polls up to 80 times with 25 ms sleeps, about two seconds, for any loaded url. Returns null
     * if nothing was loaded in that time.
     */
    private String loaded(String url) throws InterruptedException {
        H5WebView webView = H5PageTest.findWebView(H5PageTest.open(url));
        for (int i = 0; i < 80 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void aPageOnAnAllowedDomainLoads() throws Exception {
        assertEquals("https://h5.primary.example/page", loaded("https://h5.primary.example/page"));
    }

    @Test
    public void aPageOnADisabledDomainIsNotLoaded() throws Exception {
        assertNull(loaded("https://www.blocked.example/page"));
    }
}
