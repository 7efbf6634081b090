/*
 * Hosts PreviewPagerAdapter in a bare ViewPager2. It checks that one selected photo loads into its
 * photo view and that tapping the photo reaches the host through ToolbarVisibilityListener. The
 * picked item is built from a 120×80 PNG written to the cache. The test polls until the photo view
 * holds a drawable, then sends a tap at its centre and counts the onPhotoTap calls.
 */
package com.velvatra.android.luxalbum.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.lux.widget.photoview.LuxPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import resource.AlbumResIds;

@RunWith(RobolectricTestRunner.class)
public class PreviewPagerAdapterTest {
    /** Stands for the preview screen: it hosts the pager and counts the photo taps. */
    public static class Host extends FragmentActivity implements ToolbarVisibilityListener {
        /**
         * Number of onPhotoTap calls received; the test expects exactly one for its single tap.
         */
        int taps;
        /**
         * Kept so the test can attach the adapter after the activity is set up.
         */
        ViewPager2 pager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pager = new ViewPager2(this);
            pager.setId(View.generateViewId());
            setContentView(pager);
        }

        @Override
        public void onPhotoTap() {
            taps++;
        }
    }

    /**
     * Writes a real PNG and fills only mimeType, uri and path; every other AlbumItem field stays
     * at its default.
     */
    private AlbumItem picked(Host host) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(host.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumItem item = new AlbumItem();
        item.mimeType = "image/png";
        item.uri = Uri.fromFile(file);
        item.path = file.getPath();
        return item;
    }

    /** The selection is paged one photo a page; the photo is shown and a tap on it reaches the screen. */
    @Test
    public void showsThePickedPhotoAndForwardsTaps() throws Exception {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(host);
        adapter.addItems(List.of(picked(host)));
        host.pager.setAdapter(adapter);
        LuxPhotoView photo = null;
        // The page view and its image appear asynchronously. So each round finds the photo view
        // again and checks whether it has a drawable yet, for at most 1000 rounds of 10 ms.
        for (int i = 0; i < 1000 && (photo == null || photo.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            photo = host.findViewById(AlbumResIds.AlbumIds.photo_view);
        }
        assertEquals(1, adapter.getItemCount());
        assertNotNull(photo);
        assertNotNull(photo.getDrawable());

        long now = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        // A down and an up 50 ms apart at the same centre point form a single short tap with no
        // movement.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles a full second of main-looper time, so tap handling posted with a delay rather than
        // run on the up event has run before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, host.taps);
    }
}
