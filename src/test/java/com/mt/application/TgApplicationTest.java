package com.mt.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tg.login.activity.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The boot: the manifest's application runs every task of its main init manager in onCreate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TgApplication.class)
public class TgApplicationTest {

    @Test
    public void bootsThroughEveryInitTask() {
        assertEquals(TgApplication.class, RuntimeEnvironment.getApplication().getClass());
        // set as the last step of onCreate, after the init manager's tasks; a task that throws stops it
        assertTrue(TgApplication.endTime > 0);
        Postcard login = ARouter.getInstance().build("/login/enter");
        LogisticsCenter.completion(login);
        assertEquals(LoginMainActivity.class, login.getDestination());
    }
}
