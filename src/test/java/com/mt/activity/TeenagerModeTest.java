/*
 * Drives SetTeenagerPasswordActivity against a local ApiServer. type() fills the code view one
 * digit per child field. The first full code moves the screen to its confirmation step, and a
 * matching second code sends the password and finishes the screen. A second code that differs
 * shows a toast instead and leaves both the screen and the stored mode as they were. One server
 * serves both tests, and the gateway host is mapped to it again before each.
 */
package com.mt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.elralix.net.ApiServiceManager;
import com.elralix.ui.widget.VerificationCodeView;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.NetModuleInitializer;
import com.mt.application.init.RouterInit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import app.resources.R;
import app.storage.UserPreferences;

/** Teenager mode: a password set twice turns the mode on, on the server and in the user's store. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModeTest {
    /** One server for the class: the app's API services keep the host they were made with. */
    private static ApiServer server;

    @Before
    public void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new NetModuleInitializer().prepare(app);
        // Created on the first @Before call only; the static field carries it to later tests and
        // to stop().
        if (server == null) {
            server = ApiServer.start();
        }
        // The mapping is set again each time, after the init tasks have run once more.
        ApiServiceManager.getInstance().getApiDebugService().putHost("https://gateway.service.example", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Child i receives character i, so "123456" fills children 0 to 5. The view needs at least as
     * many children as the code has characters, or getChildAt returns null and setText throws.
     */
    private static void type(SetTeenagerPasswordActivity activity, String code) {
        VerificationCodeView view = activity.findViewById(R.id.vcCode);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) view.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void passwordConfirmedTwiceTurnsTheModeOn() throws Exception {
        SetTeenagerPasswordActivity activity = Robolectric.buildActivity(SetTeenagerPasswordActivity.class).setup().get();
        type(activity, "123456");
        // Once six digits are in, the title switches to the confirmation prompt.
        assertEquals("确认密码", ((TextView) activity.findViewById(R.id.activity_teenager_password_title)).getText().toString());
        type(activity, "123456");
        // Up to 200 rounds of 50 ms, about 10 s, give the password request time to complete and
        // the screen time to finish.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        assertTrue(UserPreferences.getInstance().isTeenagerMode());
        // Any value in the server's store equal to "123456" counts; the key it is stored under is
        // not checked.
        assertEquals("123456", server.store.values().stream().filter("123456"::equals).findFirst().orElse(null));
    }

    @Test
    public void aDifferentConfirmationSendsNothing() {
        SetTeenagerPasswordActivity activity = Robolectric.buildActivity(SetTeenagerPasswordActivity.class).setup().get();
        type(activity, "123456");
        type(activity, "654321");
        ShadowLooper.idleMainLooper();
        // A single looper pass is enough, because a mismatch is handled at once without a request.
        assertFalse(activity.isFinishing());
        assertFalse(UserPreferences.getInstance().isTeenagerMode());
        // ShadowToast returns the text of the most recent toast, here the mismatch message.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
    }
}
