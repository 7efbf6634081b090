/*
 * Shows a MenuDialog with a header title, left and right header texts and three tag items. It
 * checks the header, the tag count, and how clicks map onto the StateCallback: a tag click calls
 * onStateChanged with its position, the left text calls onStart and the right text calls onStop.
 */
package com.velvatra.lux.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mt.application.init.RouterInit;

import app.callback2.StateCallback;
import app.lux.LuxConfig;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogTest {

    @Test
    public void showsHeaderAndTagsAndReportsTagAndHeaderClicks() {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuxConfig.init(activity.getApplication(), new LuxConfig.StyleBuilder().setStyle(1));
        List<String> events = new ArrayList<>();
        MenuDialog dialog = new MenuDialog.Builder()
                .withTitle("Sort by")
                .withLeftTitle("Reset")
                .withRightText("Done")
                .withListData(Arrays.asList("Newest", "Nearest", "Hottest"))
                .withMenuListener(new StateCallback() {
                    @Override
                    public void onStart() {
                        events.add("left");
                    }

                    @Override
                    public void onStateChanged(int state) {
                        events.add("tag" + state);
                    }

                    @Override
                    public void onStop() {
                        events.add("right");
                    }
                })
                .show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        assertEquals("Sort by", ((TextView) root.findViewById(lux.R.id.luxMenuDialogHeaderTitle)).getText().toString());
        // No subtitle was set on the builder, so the subtitle view must be GONE.
        assertEquals(View.GONE, root.findViewById(lux.R.id.luxMenuDialogHeaderSubTitle).getVisibility());
        RecyclerView tags = root.findViewById(lux.R.id.menuDialogTagGroup);
        // The tag list is laid out by hand so view holders exist for
        // findViewHolderForAdapterPosition.
        tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        tags.layout(0, 0, 480, 800);
        assertEquals(3, tags.getAdapter().getItemCount());

        // Tapping the third tag reports its zero-based position 2, recorded as tag2.
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();
        root.findViewById(lux.R.id.left).performClick();
        root.findViewById(lux.R.id.right).performClick();
        // Events match the click order with no looper idling between clicks, so each callback runs
        // within its click.
        assertEquals(Arrays.asList("tag2", "left", "right"), events);
    }
}
