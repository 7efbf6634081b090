/*
 * Checks that a VIEW link addressed to the app's own package resolves to ActionViewWakeActivity.
 * Once started, that activity must first launch MainActivity, then launch RouteActivity carrying
 * the original link in the "raw" extra after the main looper advances, and finish itself. A user
 * is signed in first.
 */
package com.mt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import app.session.SessionUnreadTest;

/** A VIEW link (as the push Notifier sends) wakes the app: main screen underneath, then the link. */
@RunWith(RobolectricTestRunner.class)
public class ActionViewWakeActivityTest {

    @Test
    public void theNotifiersLinkOpensOverTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionUnreadTest.signIn();
        // setPackage limits resolution to this app's activities, so the resolved target must be
        // the wake activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://home.example")).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(ActionViewWakeActivity.class.getName(), target.activityInfo.name);

        ActionViewWakeActivity wake = Robolectric.buildActivity(ActionViewWakeActivity.class, view).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The link's start is delayed: advancing the main looper clock by one second lets it run,
        // and started intents are then read in order, MainActivity first.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("appscheme://home.example", link.getStringExtra("raw"));
        assertTrue(wake.isFinishing());
    }
}
