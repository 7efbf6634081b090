/*
 * Shows a ConfirmDialog built with a title, an ensure text and an ensure callback but no content
 * or cancel text. It checks that the content, cancel button and barrier are hidden, and that
 * tapping ensure runs the callback once and dismisses the dialog.
 */
package ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import com.mt.application.init.RouterInit;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void withoutCancelTextOnlyEnsureShowsAndItCallsBackAndCloses() {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog.Builder().title("Leave?").ensureText("OK")
                .ensureCallback(() -> calls.add("ensure")).build();
        dialog.show(activity.getSupportFragmentManager(), "confirm");
        // show only queues a fragment transaction; idling the main looper commits it, so
        // requireView has a view and does not throw.
        ShadowLooper.idleMainLooper();

        View view = dialog.requireView();
        assertEquals("Leave?", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tvContent).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvCancel).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.barrier).getVisibility());
        view.findViewById(R.id.tvEnsure).performClick();
        ShadowLooper.idleMainLooper();
        // Comparing against a one-element list checks that the callback ran exactly once and that
        // nothing else was recorded.
        assertEquals(List.of("ensure"), calls);
        // isAdded turns false once the dismissal queued by the click has run on the main looper.
        assertFalse(dialog.isAdded());
    }
}
