/*
 * Boots TgApplication, accepts the splash agreement, and waits until the monitor's database holds
 * events for three async init steps. Each round idles the looper, flushes the monitor's events,
 * sleeps, and reads the stored events on a single-thread executor. Each stored event is joined as
 * eventName/stepName before it is compared.
 */
package com.mt.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bx.calmelor.CalmelorMonitor;
import com.bx.calmelor.storage.CalmelorRoomDatabase;
import com.mt.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.dialog.AgreementDialog;
import common.R;

/** Accepting the agreement on the splash runs every task of the async init manager (their times reach the monitor). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TgApplication.class)
public class AsyncInitTest {

    @Test
    public void acceptingTheAgreementRunsEveryAsyncTask() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AgreementDialog agreement = (AgreementDialog) splash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AgreementDialog).findFirst().orElseThrow();
        agreement.requireView().findViewById(R.id.agree).performClick();

        // Each entry has the form eventName/stepName built below, so an event TG_Application_Init
        // with step Shumei matches the first entry.
        List<String> expected = List.of("TG_Application_Init/Shumei", "TG_Application_Init/AppUtil", "TG_Application_Init/LoganInit");
        List<String> events = List.of();
        // At most 100 rounds of 100 ms, about 10 s, and the loop ends early once every expected
        // entry is present.
        for (int i = 0; i < 100 && !events.containsAll(expected); i++) {
            ShadowLooper.idleMainLooper();
            // Flushing hands the monitor's pending events to storage before the query reads them.
            CalmelorMonitor.INSTANCE.flushEvents();
            Thread.sleep(100);
            // The DAO query runs on a new single-thread executor, and get() blocks the test thread
            // until the list is back.
            events = Executors.newSingleThreadExecutor().submit(() -> CalmelorRoomDatabase.Companion.getDatabase().getMonitorDao().getApmEvents()).get()
                    .stream().map(r -> r.getEventName() + "/" + r.getStepName()).collect(Collectors.toList());
        }
        // events.toString() is the failure message, so a failure lists what was actually recorded.
        assertTrue(events.toString(), events.containsAll(expected));
    }
}
