/*
 * Covers two ways into the gallery. In the first, ARouter resolves "/webpage/entry" to an H5
 * activity for H5PageTest.PAGE. The page then sends a tangguo_media_preview call with two image
 * sources and current 1. The gallery built from the intent the H5 activity started must show 2
 * pages, sit on index 1 and display "2/2". In the second, the gallery opens directly on two
 * PicUrlModel entries at position 0, and simulated vertical drags must leave it open for a short
 * pull and close it for a long one.
 */
package com.tg.imagepicker.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.application.init.RouterInit;
import com.tg.h5.plugin.TgPluginRegistrar;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.H5PageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import resources.ResourceIds;

/** The page's tangguo_media_preview opens the gallery on its sources, at the page it names. */
@RunWith(RobolectricTestRunner.class)
public class CommonImageGalleryActivityTest {

    @Test
    public void thePagesTwoImagesOpenAtTheSecond() {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // Set before H5Container.init so that init runs with WebView setup turned off.
        H5Container.webViewInitEnabled = false;
        H5Container.init(RuntimeEnvironment.getApplication(), new H5Container.Builder().setPluginInstaller(new TgPluginRegistrar()));
        Postcard page = ARouter.getInstance().build("/webpage/entry").withString("url", H5PageTest.PAGE);
        // completion fills in the destination class and extras for the path without navigating, so
        // the test can build the activity itself.
        LogisticsCenter.completion(page);
        H5Activity h5 = Robolectric.buildActivity(page.getDestination().asSubclass(H5Activity.class),
                new Intent(RuntimeEnvironment.getApplication(), page.getDestination()).putExtras(page.getExtras())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // "current" is zero-based: 1 picks the second source, which the indicator then shows as
        // "2/2".
        H5PageTest.call(H5PageTest.findWebView(h5), "{\"action\":\"tangguo_media_preview\",\"params\":{\"current\":1,\"sources\":["
                + "{\"type\":\"image\",\"url\":\"http://img.example/a.jpg\"},{\"type\":\"image\",\"url\":\"http://img.example/b.jpg\"}]}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(h5).getNextStartedActivity();
        assertEquals(CommonImageGalleryActivity.class.getName(), started.getComponent().getClassName());

        CommonImageGalleryActivity gallery = Robolectric.buildActivity(CommonImageGalleryActivity.class, started).setup().get();
        DragViewPager pager = gallery.findViewById(ResourceIds.IdRes.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) gallery.findViewById(ResourceIds.IdRes.pageIndicator)).getText().toString());
    }

    private static void drag(DragViewPager pager, float distance) {
        // A gesture of one down, four moves 10 ms apart each adding a quarter of the distance, and
        // an up at 50 ms at the full distance. It starts at mid-width and a quarter of the height.
        // With height 800 and distance 400, y goes 200, 300, 400, 500, 600.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float y = pager.getHeight() / 4f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + distance * i / 4, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + distance, 0));
    }

    /** Dragging the shown image down closes the gallery; a short drag puts it back. */
    @Test
    public void aLongDragDownClosesTheGalleryAndAShortOneDoesNot() {
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        ArrayList<PicUrlModel> list = new ArrayList<>();
        list.add(new PicUrlModel("http://img.example/a.jpg"));
        list.add(new PicUrlModel("http://img.example/b.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonImageGalleryActivity.class)
                .putExtra("key_picurl_model", list).putExtra("key_photo_position", 0);
        CommonImageGalleryActivity gallery = Robolectric.buildActivity(CommonImageGalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DragViewPager pager = gallery.findViewById(ResourceIds.IdRes.viewPager);

        // One twentieth of the height must not close the gallery, and one half must. The closing
        // threshold lies somewhere between the two.
        drag(pager, pager.getHeight() / 20f);
        assertFalse(gallery.isFinishing());
        drag(pager, pager.getHeight() / 2f);
        assertTrue(gallery.isFinishing());
    }
}
