/*
 * Prepares PushInit and checks that push follows the account: on right after prepare, off after
 * AccountService.quit(), and on again after login(). Each account change is followed by a main
 * looper idle before PushManager is asked.
 */
package com.mt.application.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The account service's listeners: PushInit's stops push when the account quits and starts it again on login. */
@RunWith(RobolectricTestRunner.class)
public class PushInitTest {

    @Test
    public void logoutStopsPushAndLoginStartsItAgain() {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new PushInit().prepare(app);
        // Push is already on straight after prepare, before any account event.
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));

        AccountService.getInstance().quit();
        ShadowLooper.idleMainLooper();
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
        // Login is given the BaseUserInfo service that the account service itself returns, with
        // LoginType.Login.
        AccountService.getInstance().login(AccountService.getInstance().getService(BaseUserInfo.class), LoginType.Login);
        ShadowLooper.idleMainLooper();
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
    }
}
