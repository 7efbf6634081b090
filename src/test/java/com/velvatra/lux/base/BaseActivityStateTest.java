/*
 * Drives a minimal BaseActivity subclass through its StateLayout. The content view shows by
 * default and is hidden by the loading state. The empty state shows the text from its data, the
 * error state's button reports its click to the state event listener, and showNormal brings the
 * content back.
 */
package com.velvatra.lux.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.mt.application.init.LuxInit;
import com.velvatra.android.statemanager.StateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.res.AppResources;
import app.state.EmptyStateView;
import app.state.NetErrorStateView;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityStateTest {
    /**
     * Uses the platform one-line list item layout, so the content view can be found as
     * android.R.id.text1 without any app layout.
     */
    public static class Page extends BaseActivity {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void pageShowsContentThenEachRegisteredState() {
        new LuxInit().prepare(RuntimeEnvironment.getApplication());
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        StateLayout states = page.getStateLayout();
        View content = page.findViewById(android.R.id.text1);
        assertEquals("CoreState", states.getStateKey());
        assertEquals(View.VISIBLE, content.getVisibility());

        // showLoading, showError and showNormal are all called with null data here and still
        // switch the state key.
        page.showLoading(null);
        assertEquals("LuxLoadingState", states.getStateKey());
        assertEquals(View.GONE, content.getVisibility());

        page.showEmpty(new EmptyStateView.EmptyStateData("no friends yet", 0));
        // The text is looked up inside empty_container, so the EmptyStateData message must land in
        // that container's state_text view.
        TextView text = states.findViewById(AppResources.ChatViewIds.empty_container).findViewById(AppResources.ChatViewIds.state_text);
        assertEquals("no friends yet", text.getText().toString());

        List<String> events = new ArrayList<>();
        // The listener is set after the empty state is shown, so only the error button's click is
        // recorded. The list must end up holding exactly the error view's click action key.
        states.setStateEventListener((key, view) -> events.add(key));
        page.showError(null);
        states.findViewById(AppResources.ChatViewIds.net_error_button).performClick();
        assertEquals(List.of(NetErrorStateView.CLICK_ACTION), events);

        page.showNormal(null);
        assertEquals(View.VISIBLE, content.getVisibility());
        // A key with no registered state makes showState return null rather than throw.
        assertNull(states.showState("NoSuchState"));
    }
}
