/*
 * Drives PayManager against the ApiServer in three cases: fetching a scene's channel config,
 * paying through UNION_ALIPAY while its status is polled on a virtual clock, and paying through
 * the QQ channel, whose outcome arrives as an EventBus event. Each outcome is appended to the
 * shared results list by the PayResultCallback, the config callback or the subscriber. The tests
 * assert on that list. tearDown resets PayManager and the RxJava hooks, so no test sees another's
 * state.
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.entity.UnionPayItem;
import com.elralix.pay.reposity.model.PayChannelConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import app.pay.PayManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import pay.callback.PayResultCallback;
import pay.qqwallet.QQWalletPayEvent;

/** The pay part (app.pay.PayManager, pay.flow.PayFlow) against the API and channel SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayStandInTest {
    private ApiServer server;
    private final List<Object> results = new ArrayList<>();
    /**
     * Installed as the computation scheduler in setUp, so time passes only through advanceTimeBy
     * and a 60-second poll finishes in milliseconds.
     */
    private final TestScheduler clock = new TestScheduler();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PayManager.getInstance().reset();
        RxJavaPlugins.reset();
        ApiStandInTest.stopMocked(server);
    }

    private void await(int count) throws InterruptedException {
        await(count, 200);
    }

    /**
     * Each round idles the main looper and sleeps 25 ms, stopping once results holds count entries
     * or the rounds run out; for example, 200 rounds give about five seconds. On timeout it
     * returns quietly and leaves the failure to the assertions.
     */
    private void await(int count, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private PayResultCallback callback() {
        return new PayResultCallback() {
            public void onSuccess() {
                results.add("paid");
            }

            public void onFailure() {
                results.add("unpaid");
            }

            public void onCancel() {
                results.add("cancelled");
            }
        };
    }

    /** Polls tick by tick, waiting up to waitRounds x 25 ms for each tick's answer. */
    private void payThroughUnion(String orderNo, int waitRounds) throws InterruptedException {
        UnionPayItem prepay = new UnionPayItem();
        prepay.unionAppPrepay = Collections.singletonMap("tn", "t-1");
        PayManager.getInstance().pay2(activity, new PayRequestModel.Builder().setPayChannel("UNION_ALIPAY")
                .setUnionPrepay(prepay).setOrderNo(orderNo).setPayNo("p-1").build(), callback());
        // Advances the clock three seconds per step, for at most 21 steps (second 0 through 60, 63
        // seconds in all), waiting for an answer after each step. The loop stops at the first
        // result.
        for (int second = 0; second <= 60 && results.isEmpty(); second += 3) {
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            await(1, waitRounds);
        }
    }

    @Test
    public void theChannelsOfAPaySceneComeFromTheServer() throws Exception {
        PayManager.getInstance().setPayCallback("RECHARGE", config -> results.add(config));
        await(1);

        PayChannelConfig config = (PayChannelConfig) results.get(0);
        assertEquals("ALIPAY", config.payTypes.get(0).payChannel);
        assertEquals(4, config.payTypes.size());
    }

    @Test
    public void aUnionPaymentTheChannelNeverPaysEndsUnpaidWhenPollingTimesOut() throws Exception {
        // Only 4 rounds (about 100 ms) per tick, since this order is expected never to report
        // paid, which keeps the test short.
        payThroughUnion("o-1", 4);

        assertEquals(Collections.singletonList("unpaid"), results);
        assertTrue(clock.now(TimeUnit.SECONDS) >= 60);
    }

    @Test
    public void anOrderTheServerReportsPaidEndsPaid() throws Exception {
        // Marks order o-2 as paid in the server's store before paying, so the polled status ends
        // the payment as paid.
        server.store.put("paid:o-2", true);
        payThroughUnion("o-2", 200);

        assertEquals(Collections.singletonList("paid"), results);
    }

    @Subscribe
    public void onQqResult(QQWalletPayEvent event) {
        results.add(event);
    }

    @Test
    public void aQqPaymentWithoutMobileQqPostsItsUnpaidEvent() {
        // The subscriber is registered only around pay2, so the event has to be posted within that
        // call for results to hold it.
        EventBus.getDefault().register(this);
        try {
            PayRequestModel model = new PayRequestModel.Builder().setPayChannel("QQ")
                    .setQQWalletPayItem(new com.elralix.pay.entity.QQWalletPayItem()).build();
            PayManager.getInstance().pay2(activity, model, callback());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        QQWalletPayEvent event = (QQWalletPayEvent) results.get(0);
        assertEquals(-2, event.stateCode);
        assertEquals("QQ 未安装", event.errorMsg);
    }
}
