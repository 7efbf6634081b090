/*
 * Follows an image pick from the page through the album to the crop screen and back. The bridge
 * call makes the plugin start the album picker for result. The test builds the picker from that
 * intent, waits for its grid to fill, and taps the first photo. It then checks that cropping was
 * started and delivers a crop result to the picker itself. The picker must finish and return only
 * the cropped file's path.
 */
package com.velvatra.android.h5container.plugin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.application.init.LuxInit;
import com.mt.application.init.MmkvInit;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import data.FakeMediaStore;
import resource.AlbumResIds;

/** A page's image_pickAndUploadImage opens the album with cropping; the photo picked there comes back to the page's screen as the cropped file. */
@RunWith(RobolectricTestRunner.class)
public class ImagePluginPickTest {

    @Test
    public void thePickedPhotoComesBackCropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MmkvInit is prepared before the page opens and LuxInit after it. open() prepares routing
        // and the container itself.
        new MmkvInit().prepare(app);
        H5Activity page = H5PageTest.open(H5PageTest.PAGE);
        new LuxInit().prepare(app);
        // One JPEG in the Camera album, so the photo tapped below is that file.
        FakeMediaStore.install().add("Camera", "a.jpg", "image/jpeg", 0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        H5PageTest.call(H5PageTest.findWebView(page), "{\"action\":\"image_pickAndUploadImage\",\"params\":{\"maxPickCount\":1,\"aspectRatio\":1},\"callbackId\":\"cb_3_1\"}");
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImagePlugin.REQUEST_CODE_IMAGE_PLUGIN, album.requestCode);
        // Robolectric only records the started intent and does not launch it, so the test builds
        // the picker from that intent.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, album.intent).setup().visible().get();
        RecyclerView grid = picker.findViewById(AlbumResIds.AlbumIds.recycler_view);
        // Each round advances the main looper 20 ms and sleeps 10 ms of real time, so media
        // loading off the main thread can post its results. The loop stops once the adapter has
        // items, or after 200 rounds, about two seconds of sleep.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A fixed 1080 by 1920 layout makes the RecyclerView create its child views. Before
        // layout, getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(AlbumResIds.AlbumIds.media_thumbnail).performClick();

        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        File cropped = new File(app.getCacheDir(), "crop.jpg");
        // The crop result is delivered straight to the picker with RESULT_OK and the output Uri.
        // The file itself is never written.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(CropActivity.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));

        assertTrue(picker.isFinishing());
        assertEquals(121, shadowOf(picker).getResultCode());
        // The list holds the cropped file's path only, not the original photo's path.
        List<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("extra_result_bundle");
        assertEquals(List.of(cropped.getPath()), paths);
    }
}
