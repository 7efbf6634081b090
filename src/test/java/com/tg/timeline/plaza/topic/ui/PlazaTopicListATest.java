/*
 * Opens the topic picker against a local API server seeded with two topics, and listens on the
 * default EventBus for the TopicItem the picker posts back. list() waits until the adapter holds
 * enough rows, then lays the list out so row views exist to read and click. One test reaches the
 * screen by route and picks a topic. The other types a keyword with no hits and waits for the
 * empty-state text.
 */
package com.tg.timeline.plaza.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiStandInTest;
import com.mt.application.init.RouterInit;
import com.tg.timeline.plaza.topic.model.TopicItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** The topic picker (/plaza/topic): topics searched on the API stand-in, the picked one handed back. */
@RunWith(RobolectricTestRunner.class)
public class PlazaTopicListATest {
    private ApiServer server;
    private final List<TopicItem> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        server = ApiStandInTest.startMocked();
        // Two topics are seeded, so together with the no-topic entry the list has three rows.
        List<Map<String, Object>> topics = new java.util.concurrent.CopyOnWriteArrayList<>();
        topics.add(Map.of("topicId", "t1", "topicName", "狼人杀", "desc", "", "coverUrl", ""));
        topics.add(Map.of("topicId", "t2", "topicName", "你画我猜", "desc", "", "coverUrl", ""));
        server.store.put("plaza:topics", topics);
        // Registering lets onTopic receive the TopicItem the screen posts when a row is clicked.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default EventBus from holding on to this test instance after it
        // ends.
        EventBus.getDefault().unregister(this);
        ApiStandInTest.stopMocked(server);
    }

    @Subscribe
    public void onTopic(TopicItem item) {
        picked.add(item);
    }

    private static RecyclerView list(Activity activity, int atLeast) throws InterruptedException {
        RecyclerView list = activity.findViewById(app.lux.ResourceIds.ViewIds.recyclerView);
        // Polls up to 300 times at 10 ms, about 3 seconds, while the adapter is missing or short,
        // and does not fail on timeout.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() < atLeast); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // RecyclerView creates child views only after measure and layout, so without this
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theRouteListsTheTopicsAndAPickGoesBackToThePublisher() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/plaza/topic").navigation(application);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(PlazaTopicListA.class.getName(), started.getComponent().getClassName());
        PlazaTopicListA activity = Robolectric.buildActivity(PlazaTopicListA.class, started).setup().get();

        RecyclerView list = list(activity, 3);
        // "no topic" first (no keyword), then the server's topics
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is the first server topic, because row 0 is the no-topic entry.
        TextView title = list.getChildAt(1).findViewById(app.lux.ResourceIds.ViewIds.topicTitle);
        assertEquals("狼人杀", title.getText().toString());

        // Row 2 holds the second topic, t2, and clicking it both posts it back and closes the
        // picker.
        list.getChildAt(2).performClick();
        assertEquals("t2", picked.get(0).getTopicId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aKeywordWithoutHitsShowsTheEmptyStateAndNoTopicEntry() throws Exception {
        PlazaTopicListA activity = Robolectric.buildActivity(PlazaTopicListA.class).setup().get();
        list(activity, 3);
        // Typing into the search bar's edit text starts the keyword search.
        activity.<com.velvatra.lux.widget.LuxSearchBar>findViewById(app.lux.ResourceIds.ViewIds.search).getEditTextView().setText("麻将");
        TextView message = null;
        for (int i = 0; i < 300 && (message == null || message.getVisibility() != View.VISIBLE); i++) {
            // idleFor moves the main looper clock 20 ms ahead on each pass, so delayed work runs
            // as well; the loop ends once the state text is visible.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
            message = activity.findViewById(com.mt.R.id.state_text);
        }
        assertEquals("暂无搜索结果", message.getText().toString());
        // A search with no hits empties the list completely, the no-topic entry included.
        assertEquals(0, activity.<RecyclerView>findViewById(app.lux.ResourceIds.ViewIds.recyclerView).getAdapter().getItemCount());
    }
}
