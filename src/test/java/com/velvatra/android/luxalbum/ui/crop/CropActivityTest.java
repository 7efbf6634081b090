/*
 * Checks the crop screen with real image files. A helper writes a solid red PNG of a chosen size
 * into the cache. The screen loads the image asynchronously, so waitFor polls with real sleeps and
 * main-looper idling. A readable 200 by 100 image with ratio 1 must save a 100 by 100 crop and
 * return its Uri with RESULT_OK. A missing file must leave the screen open with no result.
 */
package com.velvatra.android.luxalbum.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.android.luxalbum.helper.AlbumConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import resource.AlbumResIds;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
    }

    /**
     * Writes to the same source.png on every call, replacing the previous image.
     */
    private Uri image(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Up to 1000 rounds of a 10 ms sleep then a main-looper idle, a cap of about ten seconds. It
     * returns quietly on timeout, so the assertions after it decide.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The crop screen loads the image, and confirming hands back a saved file cut to the caller's ratio. */
    @Test
    public void confirmSavesTheCropToFileAndReturnsIt() throws Exception {
        // Ratio 1 on a 200 by 100 image: the square is limited by the shorter side, so the saved
        // crop is 100 by 100.
        Intent intent = new Intent(app, CropActivity.class)
                .putExtra(CropActivity.EXTRA_INPUT_URI, image(200, 100))
                .putExtra(CropActivity.EXTRA_CROP_RATIO, 1f);
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup().visible();
        CropActivity activity = controller.get();
        // Confirming before the image has loaded would find nothing to crop, so the test waits for
        // canCrop first.
        waitFor(() -> activity.photoCropView.canCrop());
        assertTrue(activity.photoCropView.canCrop());

        activity.findViewById(AlbumResIds.AlbumIds.iv_confirm).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri saved = shadowOf(activity).getResultIntent().getParcelableExtra(CropActivity.EXTRA_OUTPUT_URI);
        assertNotNull(saved);
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
        // The ratio from the intent is also recorded in the AlbumConfig singleton.
        assertEquals(1f, AlbumConfig.getInstance().cropRatio, 0f);
    }

    /** An image that cannot be read leaves the screen open with nothing to crop and no result, even on confirm. */
    @Test
    public void unreadableImageKeepsTheScreenOpenWithoutResult() throws Exception {
        // No ratio extra here; the input Uri points at a file that does not exist.
        Intent intent = new Intent(app, CropActivity.class)
                .putExtra(CropActivity.EXTRA_INPUT_URI, Uri.fromFile(new File(app.getCacheDir(), "missing.jpg")));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
        // A supplier that is never true makes waitFor run all 1000 rounds, so any late load has
        // time to land before the check.
        waitFor(() -> false);
        assertFalse(activity.photoCropView.canCrop());
        activity.findViewById(AlbumResIds.AlbumIds.iv_confirm).performClick();
        // The same full wait after confirm gives any late finish or result time to appear before
        // asserting that there is none.
        waitFor(() -> false);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
