/*
 * Runs SMS sign-in end to end against a local ApiServer. setUp runs MmkvInit, RouterInit and
 * ApiStandInTest.environment, starts the server and points ApiServiceManager at its URL through
 * Config; tearDown stops the server and the manager. The test enters a spaced number, checks the
 * toast shown while the agreement is unticked, ticks it and sends the code. It reads the code the
 * server recorded in its store, enters a wrong code and then the right one. Finally it checks that
 * the account's token maps to the number's account and that both screens finish.
 */
package com.tg.login.activity;

import com.elralix.net.ApiStandInTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.retrofit.BaseApiConfig;
import com.elralix.net.exception.ApiException;
import com.elralix.ui.widget.VerificationCodeView;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.accountservice.AccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import res.R;

/** SMS sign-in through the login screen and the verification-code screen, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private ApiServer server;

    /** The host app's API settings with the mock server on; the access token is the account's. */
    static class Config implements BaseApiConfig {
        /**
         * Filled from server.url() in setUp before the config reaches ApiServiceManager.init.
         */
        String mockUrl;

        public String getUDID() { return "udid-1"; }
        public String userId() { return AccountService.getInstance().getUserId(); }
        public String getPackageName() { return null; }
        public String getChannel() { return "test"; }
        public int getAppId() { return 8; }
        public String getAccessToken(String url) { return AccountService.getInstance().getUserId(); }
        public String mockUrl() { return mockUrl; }
        /**
         * Mock mode is on, with mockUrl carrying the local server's address.
         */
        public boolean openMock() { return true; }
        public boolean openCat() { return false; }
        public boolean isDebug() { return false; }
        public void showToast(String msg) { }
        public void onResponseError(ApiException error) { }
    }

    @Before
    public void setUp() throws Exception {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        ApiStandInTest.environment();
        server = ApiServer.start();
        Config config = new Config();
        config.mockUrl = server.url();
        // mockUrl is already set here, so the manager starts with the server's address.
        ApiServiceManager.getInstance().init(config);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiServiceManager.getInstance().onDestroy();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 3000 rounds of idling the main looper and sleeping 10 ms, about thirty seconds. It
        // asserts at the end, so a timeout fails right here.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * One digit per child EditText, in order, so a six-digit code fills the first six boxes.
     */
    private static void type(VerificationCodeView view, String code) {
        for (int i = 0; i < code.length(); i++) {
            ((EditText) view.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void theSentCodeSignsInFromTheLoginScreenAndAWrongCodeIsRefused() throws Exception {
        assertFalse(AccountService.getInstance().isLogin());
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_phone_et)).setText("138 1234 5678");
        assertTrue(login.findViewById(R.id.activity_login_commit).isEnabled());
        // The agreement must be accepted before a code is sent.
        login.findViewById(R.id.activity_login_commit).performClick();
        assertEquals(login.getString(R.string.login_agreement_unchecked_tip), ShadowToast.getTextOfLatestToast());
        // A single ACTION_DOWN at (1,1) on the agreement layout is what ticks the agreement here.
        login.findViewById(R.id.activity_login_agreement_layout).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(1100); // past the button's one-second throttle
        login.findViewById(R.id.activity_login_commit).performClick();
        // Sending the code is a network call, so the test waits until the next screen has been
        // started.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13812345678", next.getStringExtra("sendcode_phone"));
        String sent = (String) server.store.get("sms:8613812345678");
        assertNotNull(sent);

        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
        // The middle digits are masked: 13812345678 shows as 1381***5678.
        assertEquals("验证码已发送至 1381***5678", ((TextView) verify.findViewById(R.id.activity_vc_Phone_number)).getText().toString());
        VerificationCodeView code = verify.findViewById(R.id.activity_vc_code);
        // Chooses a code sure to differ from the sent one: "111111" if the server sent "000000",
        // otherwise "000000".
        type(code, sent.equals("000000") ? "111111" : "000000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountService.getInstance().isLogin());
        // A refused code must clear the boxes, leaving the first one empty.
        assertEquals("", ((EditText) code.getChildAt(0)).getText().toString());

        type(code, sent);
        // Success is awaited on both counts, the account logged in and the verification screen
        // finishing.
        await(() -> AccountService.getInstance().isLogin() && verify.isFinishing());
        // The account's token is the one the server issued for this number's account.
        assertEquals(server.store.get("account:8613812345678"), server.store.get("token:" + AccountService.getInstance().getUserId()));
        // Signing in closes the login screen too.
        assertTrue(login.isFinishing());
    }
}
