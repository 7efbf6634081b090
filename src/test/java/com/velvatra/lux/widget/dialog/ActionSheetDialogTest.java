/*
 * Builds an ActionSheetDialog with a title, two items and a bottom button, and shows it on a
 * FragmentActivity. It checks the rendered title and rows, that a row click reports its position,
 * and that the button reports cancel and removes the dialog.
 */
package com.velvatra.lux.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.lux.widget.dialog.actionsheet.OnActionSheetListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lux.LuxConfig;
import app.lux.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    @Test
    public void showsItemsAndReportsSelectionAndCancel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuxConfig.init(activity.getApplication(), new LuxConfig.StyleBuilder().setStyle(1));
        List<String> events = new ArrayList<>();
        ActionSheetDialog sheet = new ActionSheetDialog.ActionSheetBuilder()
                .setTitle("Pick one")
                .setItems(Arrays.asList("Camera", "Album"))
                .setButtonText("Cancel")
                .setItemClickListener(new OnActionSheetListener() {
                    @Override
                    public void onItemSelected(int position) {
                        events.add("item" + position);
                    }

                    @Override
                    public void onCancel() {
                        events.add("cancel");
                    }
                })
                .show(activity.getSupportFragmentManager());
        // Idling the main looper lets the pending show complete, so the dialog's view exists
        // before getView is read.
        ShadowLooper.idleMainLooper();

        View root = sheet.getView();
        assertEquals("Pick one", ((TextView) root.findViewById(ResourceIds.ViewIds.action_sheet_title)).getText().toString());
        RecyclerView list = root.findViewById(ResourceIds.ViewIds.action_sheet_list);
        // The item list is measured 480 wide and at most 800 tall, then laid out by hand so its
        // rows become children that getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        // Rows follow the order given to setItems, so child 1 is the second item.
        View album = list.getChildAt(1);
        assertEquals("Album", ((TextView) album.findViewById(ResourceIds.ViewIds.actionSheetTitle)).getText().toString());

        // The row click must report its adapter position, recorded as item1.
        album.performClick();
        // The button's cancel is recorded after the item event. Once the looper runs, the sheet is
        // no longer added to the fragment manager.
        root.findViewById(ResourceIds.ViewIds.action_sheet_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("item1", "cancel"), events);
        assertFalse(sheet.isAdded());
    }
}
