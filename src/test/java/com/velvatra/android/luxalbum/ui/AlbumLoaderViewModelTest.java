/*
 * Checks the album flow without an Activity screen. Rx io and main-thread work run on the calling
 * thread, so loading finishes inside loadAlbums. AlbumPicker's call stores its options in the
 * AlbumConfig singleton and starts ImagePickerActivity. The view model groups a fake media store
 * into albums and an image cursor. A SelectedCollection keeps the pick limit and survives a bundle
 * round trip.
 */
package com.velvatra.android.luxalbum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.helper.AlbumPicker;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import album.SelectedCollection;
import data.FakeMediaStore;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class AlbumLoaderViewModelTest {
    private FakeMediaStore media;

    @Before
    public void setUp() {
        // Trampoline runs each scheduled task at once on the current thread, so results are set
        // before the next line. tearDown undoes both hooks.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        media = FakeMediaStore.install();
        // Four files: three images and one video, three of them in Camera. Later additions count
        // as newer.
        media.add("Camera", "a.jpg", "image/jpeg", 0);
        media.add("Screenshots", "s.png", "image/png", 0);
        media.add("Camera", "v.mp4", "video/mp4", 5000);
        media.add("Camera", "b.jpg", "image/jpeg", 0);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void picksFromTheDeviceAlbumsAndHandsTheChoiceBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // maxSelectable(2) lands in AlbumConfig, which the picker and the collection below both
        // read.
        AlbumPicker.from(caller).mimeTypes(MimeType.ofImage(), true).showCamera(true).maxSelectable(2).forResult(23);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals("com.velvatra.android.luxalbum.ui.ImagePickerActivity", started.getComponent().getClassName());
        assertEquals(2, AlbumConfig.getInstance().maxSelectable);

        AlbumLoaderViewModel model = new AlbumLoaderViewModel(RuntimeEnvironment.getApplication());
        model.loadAlbums();
        shadowOf(Looper.getMainLooper()).idle();
        List<Album> albums = model.albums.getValue();
        // Three albums: All, then Camera, then Screenshots. All counts all four files, the video
        // included. Camera counts a.jpg, v.mp4 and b.jpg.
        assertEquals(3, albums.size());
        assertTrue(albums.get(0).isAll());
        assertEquals(4, albums.get(0).getCount());
        assertEquals("Camera", albums.get(1).getDisplayName(caller));
        assertEquals(3, albums.get(1).getCount());

        // the first album's images, newest first, after the camera cell
        Cursor cursor = model.imageCursor.getValue();
        // Images only, plus the camera cell at position 0: 1 + 3 = 4 rows. Position 1 is b.jpg,
        // the last added, and position 2 is s.png.
        assertEquals(4, cursor.getCount());
        cursor.moveToPosition(1);
        AlbumItem newest = AlbumItem.valueOf(cursor);
        assertEquals("/sdcard/Camera/b.jpg", newest.path);
        assertTrue(newest.isImage());

        // the pick keeps the limit, and goes back to the caller as "state_selection"
        SelectedCollection picked = new SelectedCollection(caller);
        cursor.moveToPosition(2);
        AlbumItem older = AlbumItem.valueOf(cursor);
        assertTrue(picked.add(newest));
        assertTrue(picked.add(older));
        // The third add is refused because two items already meet the limit of 2.
        assertFalse(picked.add(new AlbumItem()));
        SelectedCollection returned = new SelectedCollection(caller);
        returned.restore(picked.toBundle());
        assertEquals(picked.getItems(), returned.getItems());
        // Restore keeps order, so index 1 is the second item added, s.png.
        assertEquals("/sdcard/Screenshots/s.png", returned.getPaths().get(1));
    }
}
