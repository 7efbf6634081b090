/*
 * Drives the one-key login wrapper on a host with no carrier number. SDK init reports success only
 * after the main looper runs. Then the auth token request and the pre-login check both fail. Each
 * callback adds a line to a shared list, and the whole list is checked at the end, so both the
 * order and the content of the callbacks are fixed.
 */
package com.tg.core.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mt.application.init.RouterInit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** One-key login: the SDK starts, but with no carrier number the pre-login and the auth fail, so the app keeps to SMS login. */
@RunWith(RobolectricTestRunner.class)
public class GTOneKeyLoginImpTest {
    @Test
    public void withoutACarrierNumberEveryStepFails() {
        Context context = RuntimeEnvironment.getApplication();
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        GTOneKeyLoginImp imp = new GTOneKeyLoginImp();
        List<String> events = new ArrayList<>();
        imp.initSdk(context, (code, msg) -> {
            events.add("init " + msg);
            return Unit.INSTANCE;
        });
        // Before the looper runs, init has not completed, so the wrapper still reports false.
        assertFalse(imp.isLoggedIn());
        ShadowLooper.idleMainLooper();
        assertTrue(imp.isLoggedIn());

        // Auth is requested before the pre-login check, so its entry comes second in the list.
        imp.requestAuthToken(context, (ok, code, msg, operator, number, clientType) -> {
            events.add("auth " + ok + " " + code + " [" + number + "]");
            return Unit.INSTANCE;
        });
        imp.checkPreLogin(context, (ok, code, token, extra) -> {
            events.add("pre " + ok + " " + token + " " + extra);
            return Unit.INSTANCE;
        });
        // Expected outcome: init succeeds, auth fails with code -20301 and an empty number, and
        // pre-login gives a null token with an invalid-result note.
        assertEquals("[init GY init success, auth false -20301 [], pre false null isPreLoginResultValid: false]", events.toString());
    }
}
