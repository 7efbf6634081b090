/*
 * Follows teenager mode from the prompt dialog to the mode screen. The dialog is shown on a bare
 * FragmentActivity, and its open button starts TeenagerActivity; the captured intent then builds
 * the real activity. The test flips the mode in UserPreferences and cycles pause/resume. After
 * each flip it checks the screen's text and whether back closes it.
 */
package com.mt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mt.application.init.LuxInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.dialog.TeenagerDialog;
import res.R;
import app.storage.UserPreferences;

/** Teenager mode: the prompt opens the mode screen, which opens the password screen and, once the mode is on, shows it and keeps back closed. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerActivityTest {

    @Test
    public void thePromptOpensTheModeScreenWhichFollowsTheStoredMode() {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new LuxInit().prepare(app);
        // A plain FragmentActivity is enough here, because only its fragment manager is used, to
        // host the dialog.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TeenagerDialog dialog = new TeenagerDialog();
        dialog.show(host.getSupportFragmentManager(), "teenager");
        // Idling lets the dialog's view be created before requireView() is called.
        ShadowLooper.idleMainLooper();
        dialog.requireView().findViewById(common.R.id.teenager_open).performClick();
        // The start is read from the application's shadow, since the host activity is not the one
        // checked.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TeenagerActivity.class.getName(), open.getComponent().getClassName());

        // The captured intent is reused, so TeenagerActivity gets the same extras the dialog sent.
        ActivityController<TeenagerActivity> controller = Robolectric.buildActivity(TeenagerActivity.class, open).setup();
        TeenagerActivity mode = controller.get();
        // With the mode off, the open button carries the label for turning it on.
        assertEquals("开启青少年模式", ((TextView) mode.findViewById(R.id.activity_teenager_open)).getText().toString());
        mode.findViewById(R.id.activity_teenager_open).performClick();
        // The click leads to SetTeenagerPasswordActivity rather than switching the mode in place.
        assertEquals(SetTeenagerPasswordActivity.class.getName(), shadowOf(mode).getNextStartedActivity().getComponent().getClassName());

        // the password screen turns the mode on (TeenagerModeTest); back on this screen it shows the mode
        UserPreferences.getInstance().setTeenagerMode(true);
        // Pause then resume makes the screen run its resume logic again, after the stored mode has
        // changed.
        controller.pause().resume();
        assertEquals("青少年模式已开启", ((TextView) mode.findViewById(R.id.activity_teenager_title)).getText().toString());
        mode.onBackPressed();
        // While the mode is on, back leaves the screen open.
        assertFalse(mode.isFinishing());

        UserPreferences.getInstance().setTeenagerMode(false);
        controller.pause().resume();
        mode.onBackPressed();
        // With the mode off again, the same back press finishes the screen.
        assertTrue(mode.isFinishing());
    }
}
