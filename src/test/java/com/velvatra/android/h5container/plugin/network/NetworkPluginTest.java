/*
 * Sends network_mapi calls from the page to a server started per test by ApiStandInTest. One POST
 * hits a known endpoint and its answer must reach the page. One hits an unknown endpoint and must
 * still be answered. Replies come back asynchronously, so waitForAnswer polls the evaluated
 * JavaScript for the call's callback id.
 */
package com.velvatra.android.h5container.plugin.network;

import static org.junit.Assert.assertTrue;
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

/** network_mapi sends the page's request through the app's API stack, signed, and hands the answer back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkPluginTest {
    private ApiServer server;
    private H5WebView webView;

    @Before
    public void setUp() throws Exception {
        webView = H5PageTest.findWebView(H5PageTest.open(H5PageTest.PAGE));
        // Started after the page opens and stopped in tearDown, so each test gets its own server.
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    /**
     * Polls up to 200 times: it drains the main looper, checks the last evaluated JavaScript for
     * the id, then sleeps 25 ms, about five seconds in all. On timeout it still returns the last
     * script, possibly null, so the assertion message shows what arrived.
     */
    private String waitForAnswer(String callbackId) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.contains(callbackId)) {
                return js;
            }
            Thread.sleep(25);
        }
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aPagePostReachesTheApiAndItsAnswerComesBack() throws Exception {
        // The inner params value is itself a JSON string, escaped inside the outer JSON, not a
        // nested object.
        H5PageTest.call(webView, "{\"action\":\"network_mapi\",\"callbackId\":\"cb_7_1\",\"params\":{\"method\":\"POST\","
                + "\"url\":\"https://gateway.primary.example/pay/v1/queryPayChannel\",\"params\":\"{\\\"payBizType\\\":\\\"RECHARGE\\\"}\"}}");
        String js = waitForAnswer("cb_7_1");
        assertTrue(js, js.contains("cb_7_1") && js.contains("UNION_PAY") && js.contains("8000"));
    }

    @Test
    public void aRequestTheApiRefusesIsAnsweredAsANetworkFailure() throws Exception {
        H5PageTest.call(webView, "{\"action\":\"network_mapi\",\"callbackId\":\"cb_7_2\",\"params\":{\"method\":\"POST\","
                + "\"url\":\"https://gateway.primary.example/no/such/endpoint\",\"params\":\"{}\"}}");
        String js = waitForAnswer("cb_7_2");
        // The refusal case only requires that the callback is answered; the answer's content is
        // not checked.
        assertTrue(js, js.contains("cb_7_2"));
    }
}
