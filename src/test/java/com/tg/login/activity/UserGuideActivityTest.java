/*
 * Logs in user "100" with access token "token-100" and records in the server store that this token
 * belongs to "100". It then opens "/userGuide/enter" through ARouter. After waiting for the intro
 * it taps the bottle's lid, picks the list's first hobby three times and presses choose. The
 * server must end up storing [1,2,3] under "hobbies:100". The API setup reuses
 * LoginScreensTest.Config, and tearDown stops the server and ApiServiceManager.
 */
package com.tg.login.activity;

import com.elralix.net.ApiStandInTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import app.account.AccountManager;
import res.R;

/** The user guide at /userGuide/enter: the bottle opens, three hobbies are picked and the server stores them. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiServiceManager.getInstance().onDestroy();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper with 100 ms of looper time and sleeps 10 ms. Delayed
        // steps such as the intro can therefore run, with up to 600 rounds, or 60 s of looper
        // time, before the final assertion fails.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theHobbiesPickedAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        ApiStandInTest.environment();
        server = ApiServer.start();
        LoginScreensTest.Config config = new LoginScreensTest.Config();
        config.mockUrl = server.url();
        ApiServiceManager.getInstance().init(config);
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        // The login response and access token are set on AccountManager before
        // AccountService.login is called with the user-info service.
        AccountManager.getInstance().setLoginResponse(login);
        AccountManager.getInstance().setAccessToken("token-100");
        // The server's store maps this token to user "100", which is the id the stored hobbies are
        // expected under.
        server.store.put("token:token-100", "100");
        AccountService.getInstance().login(AccountService.getInstance().getService(BaseUserInfo.class), LoginType.Login);

        ARouter.getInstance().build("/userGuide/enter").navigation(app);
        // Navigating with the application context means the launch is recorded on the
        // application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, open).setup().get();
        // the intro ends, then a tap on the bottle's lid brings the hobby list
        View lid = guide.findViewById(R.id.activity_guide_bottle_top);
        // The lid only gets its click listener once the intro ends, so the test waits for it.
        await(() -> lid.hasOnClickListeners());
        lid.performClick();
        RecyclerView hobbies = guide.findViewById(R.id.activity_guide_hobby_list);
        await(() -> hobbies.getChildCount() >= 3);

        // a picked hobby flies into the bottle and leaves the list: the first one is picked three times
        for (int i = 0; i < 3; i++) {
            // Position 0 every time, because a picked hobby leaves the list: three taps pick the
            // first three hobbies, stored as [1,2,3].
            hobbies.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper();
        }
        View choose = guide.findViewById(R.id.activity_guide_choose_button);
        // Three picks must be enough to enable the choose button.
        assertTrue(choose.isEnabled());
        choose.performClick();
        await(() -> server.store.containsKey("hobbies:100"));
        assertEquals("[1,2,3]", server.store.get("hobbies:100").toString());
    }
}
