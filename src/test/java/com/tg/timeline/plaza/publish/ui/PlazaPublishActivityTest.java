/*
 * Exercises the plaza publish screen against a local API server seeded with one topic. picked()
 * builds the picker's result bundle, which reaches the screen through the route or the launch
 * intent. A topic is chosen by posting a TopicItem on EventBus, and then publish is clicked. The
 * screen finishes before the post lands, so posts() pumps the main looper until the server store
 * holds enough posts. The tests then read the stored post and the uploaded file bytes.
 */
package com.tg.timeline.plaza.publish.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiStandInTest;
import com.mt.application.init.LuxInit;
import com.mt.application.init.RouterInit;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.timeline.plaza.topic.model.TopicItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import app.plaza.publish.PlazaPublishHolder;
import app.lux.ResourceIds;

/** The plaza publish screen (/plaza/publish): the picked media are uploaded and the post goes to the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlazaPublishActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Lux and router setup come first, because the first test navigates by route.
        new LuxInit().prepare(application);
        new RouterInit().prepare(application);
        server = ApiStandInTest.startMocked();
        // Uploads go to the same server, so an uploaded file ends up in server.store under "file:"
        // plus its key.
        System.setProperty("cos.endpoint", server.url());
        List<Map<String, Object>> topics = new java.util.concurrent.CopyOnWriteArrayList<>();
        topics.add(Map.of("topicId", "t1", "topicName", "狼人杀", "desc", "", "coverUrl", ""));
        // t1 is the topic id the first test later expects on the stored post.
        server.store.put("plaza:topics", topics);
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> posts(int atLeast) throws InterruptedException {
        for (int i = 0; i < 3000 && ((List<?>) server.store.getOrDefault("plaza:posts", List.of())).size() < atLeast; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return (List<Map<String, Object>>) server.store.getOrDefault("plaza:posts", List.of());
    }

    /** The picker's result: these images, in pick order. */
    private static Bundle picked(String... paths) {
        ArrayList<AlbumItem> items = new ArrayList<>();
        for (String path : paths) {
            AlbumItem item = new AlbumItem();
            // Ids run from 1 in pick order, because each item takes the list size before it is
            // added.
            item.id = items.size() + 1;
            item.mimeType = "image/jpeg";
            item.path = path;
            items.add(item);
        }
        Bundle picked = new Bundle();
        picked.putParcelableArrayList("state_selection", items);
        // The bundle mirrors the picker's saved state: the selected items under state_selection
        // and a collection type of 1.
        picked.putInt("state_collection_type", 1);
        return picked;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void textAndAPickedImageArePostedUnderTheChosenTopic() throws Exception {
        byte[] bytes = "picked image".getBytes();
        File image = File.createTempFile("picked", ".jpg");
        Files.write(image.toPath(), bytes);

        // as the picker hands its result on
        Application application = RuntimeEnvironment.getApplication();
        // The picker's bundle travels under extra_result_bundle, and the recorded navigation
        // intent is then used to build the activity.
        ARouter.getInstance().build("/plaza/publish").withBundle("extra_result_bundle", picked(image.getPath())).navigation(application);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(PlazaPublishActivity.class.getName(), started.getComponent().getClassName());
        PlazaPublishActivity activity = Robolectric.buildActivity(PlazaPublishActivity.class, started).setup().get();
        // the image and the add button
        assertEquals(2, activity.<RecyclerView>findViewById(app.res.AppResources.id.rv_addmedia).getAdapter().getItemCount());

        // Posting a TopicItem on the default EventBus is how this test gets the chosen topic to
        // the screen.
        EventBus.getDefault().post(new TopicItem("t1", "", "", "狼人杀", "", 0, 0, List.of(), TopicItem.Companion.getTopic()));
        activity.<EditText>findViewById(ResourceIds.ViewIds.etInput).setText("今天开黑");
        activity.findViewById(ResourceIds.ViewIds.btn_publish).performClick();
        // The screen finishes on the click, before the post is stored, which is why the post is
        // polled for afterwards.
        assertTrue(activity.isFinishing());

        Map<String, Object> post = posts(1).get(0);
        assertEquals("今天开黑", post.get("content"));
        assertEquals("t1", post.get("topicId"));
        // The stored number is a Double, so it is compared as 1.0; a post with an image gets 1,
        // while text alone gets 3.
        assertEquals(1.0, post.get("timelineType"));
        String key = (String) ((List<Map<String, Object>>) post.get("imageList")).get(0).get("imageUrl");
        // The image URL is the storage key, and the bytes stored under it must equal the picked
        // file's bytes.
        assertArrayEquals(bytes, (byte[]) server.store.get("file:" + key));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEmptyScreenPublishesNothingAndTextAloneIsPostedWithoutUpload() throws Exception {
        PlazaPublishActivity activity = Robolectric.buildActivity(PlazaPublishActivity.class).setup().get();
        activity.findViewById(ResourceIds.ViewIds.btn_publish).performClick();
        // With no text and no media, publish does nothing and the screen stays open.
        assertFalse(activity.isFinishing());

        activity.<EditText>findViewById(ResourceIds.ViewIds.etInput).setText("只有文字");
        activity.findViewById(ResourceIds.ViewIds.btn_publish).performClick();
        assertTrue(activity.isFinishing());
        Map<String, Object> post = posts(1).get(0);
        // Polling again confirms that exactly one post was stored.
        assertEquals(1, posts(1).size());
        assertEquals("只有文字", post.get("content"));
        assertEquals(3.0, post.get("timelineType"));
        assertNull(post.get("imageList"));
        // No key starting with file: means no upload was made for a text-only post.
        assertTrue(server.store.keySet().stream().noneMatch(k -> k.startsWith("file:")));
    }

    @Test
    public void deletingAPickedImageTakesItOutOfTheGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlazaPublishActivity.class)
                .putExtra("extra_result_bundle", picked("/a.jpg", "/b.jpg"));
        PlazaPublishActivity activity = Robolectric.buildActivity(PlazaPublishActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(app.res.AppResources.id.rv_addmedia);
        // The grid creates child views only after measure and layout, and the delete button is
        // looked up on a child.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Two images plus the add button make 3 items.
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.getChildAt(0).findViewById(com.mt.R.id.tvDel).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        // The removal is written through to PlazaPublishHolder's album list, which now starts with
        // the second image.
        assertEquals("/b.jpg", PlazaPublishHolder.Companion.getInstance().getAlbumsLiveData().getValue().asList().get(0).path);
    }
}
