/*
 * Builds a RecyclerView of four 100-pixel rows and a four-title LuxTabLayout, then links them
 * through TabRecyclerSync. Both directions are checked: moving to a position scrolls the list
 * there and selects that tab, and clicking a tab scrolls the list to its row.
 */
package com.velvatra.lux.component.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabRecyclerSyncTest {

    @Test
    public void scrollingTheListSelectsItsTabAndATabTapMovesTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Each row is as tall as the 100-pixel viewport set by relayout. One row fills the
                // screen, so the first visible position equals the row scrolled to.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        LuxTabLayout tabs = new LuxTabLayout(activity);
        tabs.setAdapter(new TabTitleAdapter(List.of("A", "B", "C", "D")));
        // The list is never attached to the activity's window, so it is measured and laid out by
        // hand after each change. Scroll requests only show up in findFirstVisibleItemPosition
        // after a layout pass.
        relayout(list);

        TabRecyclerSync sync = new TabRecyclerSync(list, tabs);
        // Listeners are bound before the position change and the tab tap below, since both
        // directions are checked through them.
        sync.bindListeners(false);
        // With false as the second argument, one relayout is enough for row 3 to be first visible
        // and for tab child 3 to be selected.
        sync.setCurrentPosition(3, false);
        relayout(list);
        assertEquals(3, layoutManager.findFirstVisibleItemPosition());
        assertTrue(tabs.getChildAt(3).isSelected());

        // Tab children line up with title positions, so clicking child 1 must bring row 1 to the
        // top.
        tabs.getChildAt(1).performClick();
        relayout(list);
        assertEquals(1, layoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Both dimensions are EXACTLY, 480 by 100 pixels, so the viewport holds exactly one 100-pixel
     * row.
     */
    private static void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100);
    }
}
