/*
 * Drives SplashActivity's agreement dialog in both directions. The @Before hook prepares routing,
 * MMKV and networking, installs an account provider into AccountService by reflection, grants the
 * phone-state permission and wipes the common preferences. agreement() runs pending main-thread
 * work and then picks the dialog out of the splash's fragments. Each test clicks one button, then
 * checks the stored flag and whether the splash finishes.
 */
package com.mt.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.NetModuleInitializer;
import com.mt.application.init.RouterInit;
import com.tg.login.TgAccountService;
import com.velvatra.accountservice.AccountService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.dialog.AgreementDialog;
import app.storage.CommonPreferences;
import common.R;

/** The splash's agreement dialog: accepting stores the flag and the app goes on; refusing closes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().prepare(app);
        new MmkvInit().prepare(app);
        new NetModuleInitializer().prepare(app);
        // The login route group (ARouter$$Root$$login) waits on the login part's screens; the
        // account provider it names is handed to the facade directly.
        TgAccountService provider = new TgAccountService();
        provider.init(app);
        // The private provider field is set on the instance that getInstance() returns, so the
        // facade uses this TgAccountService, which init(app) has already set up.
        Field field = AccountService.class.getDeclaredField("provider");
        field.setAccessible(true);
        field.set(AccountService.getInstance(), provider);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the store cleared, isAgreementAccepted() starts out false, so no acceptance from an
        // earlier test carries over.
        CommonPreferences.getInstance().getStore().clearAll();
    }

    private static AgreementDialog agreement(SplashActivity splash) {
        // Pending main-thread work runs first, so a dialog added after setup is in the fragment
        // list. orElseThrow fails the test if no AgreementDialog is there.
        ShadowLooper.idleMainLooper();
        return (AgreementDialog) splash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AgreementDialog).findFirst().orElseThrow();
    }

    @Test
    public void acceptingStoresTheFlagAndTheSplashMovesOn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // requireView() throws if the dialog has no view yet. The click runs the dialog's agree
        // button.
        agreement(splash).requireView().findViewById(R.id.agree).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(CommonPreferences.getInstance().isAgreementAccepted());
        // the countdown (2 s), then the signed-out user is sent to login and the splash closes
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingClosesWithoutTheFlag() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refusing finishes the splash after a single looper pass, with no countdown to wait for.
        agreement(splash).requireView().findViewById(R.id.disagree).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(CommonPreferences.getInstance().isAgreementAccepted());
        assertTrue(splash.isFinishing());
    }
}
