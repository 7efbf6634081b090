/*
 * Checks TgRefreshHeader inside a SmartRefreshLayout placed in a plain activity. An automatic
 * refresh starts at once and the main looper is run two seconds ahead. While the state is
 * Refreshing, the header's first child, an ImageView, must carry an animation and a drawable.
 * After finishRefresh the state returns to None, the animation is cleared and the icon stays
 * visible.
 */
package com.tg.ui.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TgRefreshHeaderTest {

    @Test
    public void spinsWhileRefreshingAndResetsAfterFinish() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        TgRefreshHeader header = new TgRefreshHeader(activity, null);
        layout.setRefreshHeader(header);
        layout.setRefreshContent(new FrameLayout(activity));
        // A one-element array lets the lambda count refresh calls, since a local int could not be
        // changed inside it.
        int[] refreshes = {0};
        layout.setOnRefreshListener(l -> refreshes[0]++);
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();

        layout.autoRefresh(0);
        // Running the looper two seconds ahead lets the refresh listener and the header's state
        // changes complete before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, refreshes[0]);
        assertEquals(RefreshState.Refreshing, layout.getState());
        ImageView icon = (ImageView) header.getChildAt(0);
        assertNotNull(icon.getAnimation());
        assertNotNull(icon.getDrawable());

        layout.finishRefresh(0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, layout.getState());
        assertNull(icon.getAnimation());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}
