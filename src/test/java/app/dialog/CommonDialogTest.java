/*
 * Checks CommonDialog in a plain host activity. The first test shows a popup through PopupHelper
 * from a string map. It expects a dialog tagged "CommonDialog" showing the title and message with
 * the default cancel text; tapping cancel must remove it. The second test shows a fresh dialog for
 * each button, sure and then cancel, and checks that each click reaches the matching listener
 * method and dismisses the dialog. Each show and click is followed by idling the main looper,
 * because fragment transactions and dismissals are queued rather than run at once.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.R;
import ui.common.PopupHelper;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void popupShowsTheBackendTextsAndCancelCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PopupHelper.INSTANCE.showPopup(activity, Map.of("popupTip", "TRUE", "popupTitle", "Update", "popupMsg", "A new version"), null, null);
        ShadowLooper.idleMainLooper();

        CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        assertNotNull(dialog);
        View view = dialog.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.dialog_base_title).getVisibility());
        assertEquals("Update", ((TextView) view.findViewById(R.id.dialog_base_title)).getText().toString());
        assertEquals("A new version", ((TextView) view.findViewById(R.id.dialog_base_content)).getText().toString());
        // No cancel text is given in the map, so this is the dialog's own default.
        assertEquals("取消", ((TextView) view.findViewById(R.id.dialog_base_cancel)).getText().toString());
        view.findViewById(R.id.dialog_base_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void sureAndCancelCallTheListenerAndDismiss() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        for (int button : new int[]{R.id.dialog_base_sure, R.id.dialog_base_cancel}) {
            // A new dialog and listener per button, so each round checks one click and one
            // dismissal on its own.
            CommonDialog dialog = new CommonDialog();
            dialog.setCancelText("No");
            dialog.setSureText("Yes");
            dialog.setListener(new CommonDialog.ButtonListener() {
                @Override public void onSure() { calls.add("sure"); }
                @Override public void onCancel() { calls.add("cancel"); }
            });
            dialog.show(activity.getSupportFragmentManager());
            ShadowLooper.idleMainLooper();
            dialog.requireView().findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
        }
        // The listener calls are recorded across both rounds in click order.
        assertEquals(List.of("sure", "cancel"), calls);
    }
}
