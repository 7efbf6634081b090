/*
 * Shows a SnackBarHelper bar anchored to a view inside an activity. It checks that the bar's text
 * appears in the activity content and that the bar removes itself after its duration. A message
 * with a null anchor must show as a toast instead.
 */
package com.velvatra.lux.widget.snackbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mt.application.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.lux.LuxConfig;

@RunWith(RobolectricTestRunner.class)
public class SnackBarHelperTest {

    @Test
    public void showsTheBarOverThePageUntilItsTimeIsUpAndFallsBackToAToastWithoutAParent() {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuxConfig.init(activity.getApplication(), new LuxConfig.StyleBuilder().setStyle(1));
        // The anchor sits in a FrameLayout set as the activity content, giving the bar a parent
        // chain up to android.R.id.content.
        FrameLayout page = new FrameLayout(activity);
        View button = new View(activity);
        page.addView(button);
        activity.setContentView(page);

        // 2000 acts as milliseconds: advancing the looper by three seconds below outlasts it.
        SnackBarHelper bar = SnackBarHelper.make(button, "Saved", 2000);
        bar.show();
        ShadowLooper.idleMainLooper();
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView text = content.findViewById(lux.R.id.luxSnackBarText);
        assertEquals("Saved", text.getText().toString());
        assertTrue(bar.isShown());

        // Three seconds passes the 2000 duration. After that the bar reports not shown and its
        // text view is gone from the content tree.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(bar.isShown());
        assertNull(content.findViewById(lux.R.id.luxSnackBarText));

        // A null view gives no parent for the bar, so the text is shown as a toast.
        SnackBarHelper.show(null, "Offline");
        assertEquals("Offline", ShadowToast.getTextOfLatestToast());
    }
}
