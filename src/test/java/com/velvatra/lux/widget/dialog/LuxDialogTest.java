/*
 * Shows a two-button LuxDialog twice through a helper. It checks the title, that the confirm and
 * the cancel button each dismiss the dialog, and which button constant each click passes to the
 * listener.
 */
package com.velvatra.lux.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.lux.LuxConfig;
import app.lux.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class LuxDialogTest {

    /**
     * Builds and shows a fresh dialog whose two buttons share one listener, so the list records
     * each click's which argument in order. The looper is idled so the dialog's view exists on
     * return.
     */
    private LuxDialog show(FragmentActivity activity, List<Integer> clicks) {
        DialogInterface.OnClickListener record = (d, which) -> clicks.add(which);
        LuxDialog dialog = new LuxDialog.Builder().setTitle("Delete?").setMessage("It cannot be undone")
                .setPositiveButton("Delete", record).setNegativeButton("Keep", record)
                .show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void showsTextAndDismissesThroughEitherButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuxConfig.init(activity.getApplication(), new LuxConfig.StyleBuilder().setStyle(1));
        List<Integer> clicks = new ArrayList<>();

        LuxDialog dialog = show(activity, clicks);
        assertTrue(dialog.isAdded());
        assertEquals("Delete?", ((TextView) dialog.getView().findViewById(ResourceIds.ViewIds.title)).getText().toString());
        // confirmButton acts as the positive button: its click records BUTTON_POSITIVE and, once
        // the looper runs, removes the dialog.
        dialog.getView().findViewById(ResourceIds.ViewIds.confirmButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());

        // The dismissed dialog is not reused. A new one is shown for the negative path and adds to
        // the same clicks list.
        dialog = show(activity, clicks);
        dialog.getView().findViewById(ResourceIds.ViewIds.cancelButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        // Exactly one entry per click, so neither button fires its listener twice or fires the
        // other one's constant.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }
}
