/*
 * Checks how BaseQuickAdapter binds rows and reports clicks on a RecyclerView in a plain activity.
 * convert fills each action-sheet row, hides its tips view and registers the title for child
 * clicks. After addData the list is measured and laid out again. The second row is then checked
 * and clicked twice, once as a whole and once on its title.
 */
package com.velvatra.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lux.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    @Test
    public void bindsItemsAndReportsItemAndChildClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                ResourceIds.LayoutIds.lux_action_sheet_item, new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Each row shows its string in the title, hides the tips view and sends title
                // clicks to the child-click listener instead of the item listener.
                helper.setText(ResourceIds.ViewIds.actionSheetTitle, item)
                        .setGone(ResourceIds.ViewIds.actionSheetTips, false)
                        .addOnClickListener(ResourceIds.ViewIds.actionSheetTitle);
            }
        };
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((a, v, pos) -> clicks.add("item" + pos));
        adapter.setOnItemChildClickListener((a, v, pos) -> clicks.add("child" + pos));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter.bindToRecyclerView(list);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // The row is added after the first layout, so a fresh measure and layout is needed to
        // create the third row view.
        adapter.addData("c");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        TextView title = second.findViewById(ResourceIds.ViewIds.actionSheetTitle);
        assertEquals("b", title.getText().toString());
        // The false passed to setGone is what shows up here as GONE.
        assertEquals(View.GONE, second.findViewById(ResourceIds.ViewIds.actionSheetTips).getVisibility());

        second.performClick();
        title.performClick();
        // A row click reports item1 and a title click reports child1, each with position 1 and in
        // that order.
        assertEquals(Arrays.asList("item1", "child1"), clicks);
    }
}
