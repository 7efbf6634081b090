/*
 * Sends a pay_pay order through the bridge while a server from ApiStandInTest answers the app's
 * pay code. RxJava's computation scheduler is swapped for a TestScheduler. Timed Rx work therefore
 * moves only when the test advances the clock. The test advances that clock in steps until the
 * page is answered, then expects the answer to say unpaid.
 */
package com.velvatra.android.h5container.plugin.pay;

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

import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import app.pay.PayManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** A page's order goes through the pay plugin to the app's pay code; the billing stand-in never reports it paid. */
@RunWith(RobolectricTestRunner.class)
public class PayPluginTest {
    private ApiServer server;
    /**
     * Installed as the computation scheduler in setUp; delays and intervals on it wait for
     * advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    private H5WebView webView;

    @Before
    public void setUp() throws Exception {
        webView = H5PageTest.findWebView(H5PageTest.open(H5PageTest.PAGE));
        server = ApiStandInTest.startMocked();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Resets the PayManager singleton and the Rx hooks so the next test starts with fresh pay
        // state and real schedulers.
        PayManager.getInstance().reset();
        RxJavaPlugins.reset();
        ApiStandInTest.stopMocked(server);
    }

    private String answer() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void anOrderTheServerNeverSeesPaidIsAnsweredUnpaid() throws Exception {
        H5PageTest.call(webView, "{\"action\":\"pay_pay\",\"callbackId\":\"cb_9_1\",\"params\":{\"payChannel\":\"UNION_ALIPAY\","
                + "\"unionPrepay\":{\"unionAppPrepay\":{\"tn\":\"t-1\"}},\"orderNo\":\"o-1\",\"payNo\":\"p-1\"}}");
        // The second values run 0, 3, …, 60, so at most 21 rounds of 3 virtual seconds, 63 seconds
        // in all. Each round idles the main looper eight times with 25 ms sleeps, about 200 ms
        // real. The loop stops as soon as the answer carries cb_9_1.
        for (int second = 0; second <= 60 && (answer() == null || !answer().contains("cb_9_1")); second += 3) {
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            for (int i = 0; i < 8; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
        // The last check rejects an escaped quote directly before paid. Plain "unpaid" passes, but
        // a separate string value paid fails.
        assertTrue(answer(), answer().contains("cb_9_1") && answer().contains("unpaid") && !answer().contains("\\\"paid"));
    }
}
