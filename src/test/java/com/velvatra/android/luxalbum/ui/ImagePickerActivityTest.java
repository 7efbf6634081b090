/*
 * Opens ImagePickerActivity the way a caller does, through AlbumPicker for a single image. The
 * store holds one photo and one video. The test checks that the grid lists only the photo, and
 * that one tap finishes the picker with RESULT_PICK and that photo's path. Rx io and main-thread
 * work run on the calling thread, so the grid is filled by the time setup and one idle return.
 * tearDown removes those hooks.
 */
package com.velvatra.android.luxalbum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.application.init.LuxInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.android.luxalbum.helper.AlbumPicker;
import com.velvatra.android.luxalbum.helper.MimeType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import data.FakeMediaStore;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import resource.AlbumResIds;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /**
     * Clears the scheduler hooks set inside the test so later tests in the same JVM get the normal
     * Rx schedulers.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A caller opens the picker for one photo; the device's photos (not its videos) are listed and a tap hands the photo's path back. */
    @Test
    public void listsTheDevicePhotosAndHandsThePickedOneBack() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new LuxInit().prepare(app);
        FakeMediaStore media = FakeMediaStore.install();
        media.add("Camera", "a.jpg", "image/jpeg", 0);
        // A video in the same album; with images requested, it must not appear in the grid.
        media.add("Camera", "v.mp4", "video/mp4", 15000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumPicker.from(caller).mimeTypes(MimeType.ofImage(), true).maxSelectable(1).forResult(23);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Built from the recorded intent, since Robolectric does not launch started activities.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = picker.findViewById(AlbumResIds.AlbumIds.recycler_view);
        // One cell: the photo. The video is filtered out.
        assertEquals(1, grid.getAdapter().getItemCount());
        // Layout with fixed bounds makes the RecyclerView create the child that is tapped next.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(AlbumResIds.AlbumIds.media_thumbnail).performClick();

        assertTrue(picker.isFinishing());
        // With maxSelectable(1), one tap completes the pick and no confirm step is needed.
        assertEquals(ImagePickerActivity.RESULT_PICK, shadowOf(picker).getResultCode());
        List<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("extra_result_bundle");
        assertEquals(List.of("/sdcard/Camera/a.jpg"), paths);
    }
}
