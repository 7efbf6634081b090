/*
 * Checks that ARouter resolves "/sim/enter" to LoginSimActivity. A commit tap on that screen, with
 * no carrier number to authenticate, must start LoginMainActivity, finish the screen and leave the
 * account logged out.
 */
package com.tg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.accountservice.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import res.R;

/** One-key login at /sim/enter: with no carrier number to authenticate, the SMS login screen takes over. */
@RunWith(RobolectricTestRunner.class)
public class LoginSimActivityTest {
    @Test
    public void withoutACarrierTokenTheSmsLoginOpens() {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        Postcard sim = ARouter.getInstance().build("/sim/enter");
        // Resolves the route's destination class without starting anything, so the mapping itself
        // can be asserted.
        LogisticsCenter.completion(sim);
        assertEquals(LoginSimActivity.class, sim.getDestination());

        LoginSimActivity activity = Robolectric.buildActivity(LoginSimActivity.class).setup().get();
        activity.findViewById(R.id.activity_login_sim_commit).performClick();
        // Runs whatever the click posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(!AccountService.getInstance().isLogin());
    }
}
