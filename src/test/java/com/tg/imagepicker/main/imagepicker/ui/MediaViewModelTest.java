/*
 * Checks that a MediaPicker request starts the picker screen and marks the shared PickerConfig
 * valid. It then checks that MediaViewModel lists the albums and per-type cursors from the media
 * entries added in setUp. Finally, a selection built from those cursors has to stop at the
 * configured limit and come back unchanged from its bundle. setUp routes Rx io and main-thread
 * work onto the trampoline scheduler so loading finishes on the test thread, and tearDown resets
 * both plugins so later tests get the normal schedulers.
 */
package com.tg.imagepicker.main.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tg.imagepicker.main.imagepicker.helper.MediaPicker;
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.tg.imagepicker.main.imagepicker.helper.SelectTab;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.velvatra.android.luxalbum.helper.MimeType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;

import data.FakeMediaStore;
import id.ExtraBundleProvider;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MediaViewModelTest {
    private FakeMediaStore media;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Three entries: two images in two folders (Camera, Download) and one video in Camera, the
        // only one given a non-zero last value (5000).
        media = FakeMediaStore.install();
        media.add("Camera", "a.jpg", "image/jpeg", 0);
        media.add("Camera", "v.mp4", "video/mp4", 5000);
        media.add("Download", "b.png", "image/png", 0);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void mediaPickerListsTheDeviceMediaAndKeepsTheLimit() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The limit of 2 set here is what the third add below is expected to hit. The same
        // singleton config is read back through PickerConfig.getInstance().
        MediaPicker.with(caller).mimeTypes(MimeType.ofImage(), true).countable(true).maxSelectable(2)
                .selected(new Bundle()).startTab(SelectTab.ALL_MEDIA).startForResult(105);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals("com.tg.imagepicker.main.imagepicker.ui.BxImagePickerActivity", started.getComponent().getClassName());
        assertTrue(PickerConfig.getInstance().valid);

        MediaViewModel model = new MediaViewModel(RuntimeEnvironment.getApplication());
        model.loadAlbums();
        // Flushes whatever loadAlbums posted to the main looper, so the values read next are
        // filled in.
        shadowOf(Looper.getMainLooper()).idle();
        // Three albums with two folders, consistent with the two folders plus the "all" album that
        // starts selected. The cursors split the three entries as 2 images, 3 in all and 1 video.
        assertEquals(3, model.albums.getValue().size());
        assertTrue(model.selectedAlbum.getValue().isAll());
        Cursor images = model.imageCursor.getValue();
        assertEquals(2, images.getCount());
        assertEquals(3, model.allMediaCursor.getValue().getCount());
        assertEquals(1, model.videoCursor.getValue().getCount());

        // the selection takes up to the limit, and is handed back in the result bundle
        ExtraBundleProvider selection = new ExtraBundleProvider(caller);
        selection.initialize(null);
        images.moveToFirst();
        AlbumItem first = AlbumItem.valueOf(images);
        images.moveToNext();
        AlbumItem second = AlbumItem.valueOf(images);
        // moveToFirst returns false on an empty cursor, in which case null is passed to valueOf.
        AlbumItem video = AlbumItem.valueOf(model.videoCursor.getValue().moveToFirst() ? model.videoCursor.getValue() : null);
        assertTrue(selection.add(first));
        assertTrue(selection.add(second));
        // Two items are already in against a limit of 2, so this add must be refused. The item is
        // also a video while only image types were requested.
        assertFalse(selection.add(video));
        ExtraBundleProvider returned = new ExtraBundleProvider(caller);
        // Rebuilds a provider from the first one's bundle. Both lists must match in order, and the
        // collection type is image since both kept items are images.
        returned.initialize(selection.toBundle());
        assertEquals(selection.asList(), returned.asList());
        assertEquals(ExtraBundleProvider.COLLECTION_IMAGE, returned.getCollectionType());
    }
}
