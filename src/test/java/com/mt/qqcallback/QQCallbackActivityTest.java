/*
 * Registers the test itself on the default EventBus, starts QQCallbackActivity with retCode -1 and
 * retMsg "cancelled", and checks the posted QQWalletPayEvent objects. The activity must already be
 * finishing when setup() returns.
 */
package com.mt.qqcallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pay.qqwallet.QQWalletPayEvent;

/** The QQ wallet result screen: the wallet's answer goes out as a pay event and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class QQCallbackActivityTest {
    /**
     * Collects every QQWalletPayEvent delivered while the test is registered.
     */
    public final List<QQWalletPayEvent> events = new ArrayList<>();

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so events are in the
     * list as soon as the post returns.
     */
    @Subscribe
    public void onPay(QQWalletPayEvent event) {
        events.add(event);
    }

    @Test
    public void aFailedPaymentIsPostedAsFailedAndTheScreenCloses() {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // Registration must come before setup(), since a normal post reaches only subscribers
        // already registered.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQCallbackActivity.class)
                .putExtra("retCode", -1).putExtra("retMsg", "cancelled");
        QQCallbackActivity activity = Robolectric.buildActivity(QQCallbackActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        // At least one event is required, and each one must carry the same mapped values.
        assertTrue(events.size() > 0);
        for (QQWalletPayEvent event : events) {
            assertEquals(0, event.stateCode);
            assertEquals("cancelled", event.errorMsg);
        }
    }
}
