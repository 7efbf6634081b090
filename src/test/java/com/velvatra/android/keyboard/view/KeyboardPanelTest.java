/*
 * Checks that a panel and the soft keyboard take turns in the same space, with the keyboard
 * inferred from the root's height. Each measure pass stands for a window resize. A drop from 2000
 * to 1200 counts as the keyboard showing, and the panel then yields. A panel asked for during that
 * time only shows after the height returns to 2000. It is then measured at the keyboard height,
 * 2000 − 1200 = 800. hidePanel sets it back to GONE.
 */
package com.velvatra.android.keyboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelTest {

    /**
     * Measures at an exact 1080 width and the given exact height, the only input the root uses to
     * detect the keyboard here.
     */
    private static void measure(View root, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    @Test
    public void panelAndKeyboardTakeTurnsAtTheKeyboardHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RootLinearLayout root = new RootLinearLayout(activity);
        PanelFrameLayout panel = new PanelFrameLayout(activity);
        panel.setVisibility(View.GONE);
        root.addView(panel);

        measure(root, 2000);
        panel.setVisibility(View.VISIBLE);
        assertTrue(panel.isPanelShowing());

        measure(root, 1200);            // the window shrinks: the keyboard is up and replaces the panel
        assertTrue(panel.isKeyboardShowing());
        assertFalse(panel.isPanelShowing());

        panel.setVisibility(View.VISIBLE);  // asked for while the keyboard is up: waits for it to hide
        assertFalse(panel.isPanelShowing());
        measure(root, 2000);
        assertFalse(panel.isKeyboardShowing());
        assertTrue(panel.isPanelShowing());
        assertEquals(800, panel.getMeasuredHeight());

        panel.hidePanel();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
