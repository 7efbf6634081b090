/*
 * Checks the photo preview opened from the album grid. A fake media store holds three JPEGs, one
 * of them is already picked, and the preview opens at the second. During each test Rx work runs
 * synchronously on the calling thread, so the album loads before the assertions; the schedulers
 * are reset afterwards. The pick limit of two is set through AlbumPicker on a caller activity. The
 * test then walks the check view from selecting, to disabled at the limit, to the refusal toast,
 * and reads the result intent for request 23.
 */
package com.velvatra.android.luxalbum.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.viewpager2.widget.ViewPager2;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.android.luxalbum.helper.AlbumPicker;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.widget.CheckView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import album.SelectedCollection;
import data.FakeMediaStore;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import resource.AlbumResIds;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Before
    public void setUp() {
        // Trampoline runs each scheduled task at once on the calling thread, so the album query
        // and its main-thread delivery finish inside the looper idles below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        FakeMediaStore media = FakeMediaStore.install();
        media.add("Camera", "a.jpg", "image/jpeg", 0);
        media.add("Camera", "b.jpg", "image/jpeg", 0);
        media.add("Camera", "c.jpg", "image/jpeg", 0);
    }

    @After
    public void tearDown() {
        // Resetting removes the trampoline handlers, so later tests in the same JVM get the normal
        // schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Reads every row of the fake store back as an AlbumItem, ordered by _id. The list can then be
     * compared by equality with what the preview pages and returns.
     */
    private List<AlbumItem> deviceImages() {
        List<AlbumItem> items = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Files.getContentUri("external"), null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                items.add(AlbumItem.valueOf(cursor));
            }
        }
        return items;
    }

    /**
     * From the album grid (request 23) the album is paged from the device at the tapped photo; a
     * second pick fills the limit of two, so the third photo is refused with the limit message, and
     * "next" hands the two picks back.
     */
    @Test
    public void pagesTheAlbumKeepsTheLimitAndHandsThePickBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the image-only filter and the limit of two that the preview enforces; the returned
        // builder is not kept.
        AlbumPicker.from(caller).mimeTypes(MimeType.ofImage(), true).maxSelectable(2);
        List<AlbumItem> images = deviceImages();
        SelectedCollection picked = new SelectedCollection(caller);
        picked.add(images.get(0));
        Intent intent = new Intent(caller, PreviewActivity.class)
                .putExtra("extra_default_bundle", picked.toBundle())
                .putExtra("extra_item", images.get(1))
                .putExtra("extra_request_code", 23);

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = preview.findViewById(AlbumResIds.AlbumIds.view_pager);
        PreviewPagerAdapter pages = (PreviewPagerAdapter) pager.getAdapter();
        // All three device images are paged, and the pager starts on images.get(1), the item
        // passed as extra_item, not on the first page.
        assertEquals(3, pages.getItemCount());
        assertEquals(images.get(1), pages.getItem(pager.getCurrentItem()));

        CheckView check = preview.findViewById(AlbumResIds.AlbumIds.check_view);
        // Picking the current photo adds it to images.get(0), which gives two picks and fills the
        // limit.
        check.performClick();
        pager.setCurrentItem(pages.getItems().indexOf(images.get(2)), false);
        shadowOf(Looper.getMainLooper()).idle();
        // On images.get(2), which is not picked, the check view is disabled once the limit is
        // full. A click still reaches its listener and shows the limit toast.
        assertFalse(check.getEnabled());
        check.performClick();
        assertEquals("最多只能选择2项", ShadowToast.getTextOfLatestToast());

        preview.findViewById(AlbumResIds.AlbumIds.tv_next_step).performClick();
        assertTrue(preview.isFinishing());
        // The caller is expected to read back code 121, source_page 1 and the selection in pick
        // order.
        assertEquals(121, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(1, result.getIntExtra("source_page", -1));
        Bundle bundle = result.getBundleExtra("extra_result_bundle");
        assertEquals(images.subList(0, 2), bundle.getParcelableArrayList("state_selection"));
    }
}
