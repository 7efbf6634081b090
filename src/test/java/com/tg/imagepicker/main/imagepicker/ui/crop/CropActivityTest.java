/*
 * Drives the crop screen the way the picker does after a capture. A solid PNG is written to the
 * cache dir and passed as the input path, and the test waits for the crop view to hold a bitmap.
 * It then presses confirm and decodes the file whose path comes back in the result. A plain
 * confirm must keep the 200x100 size, and a rotate before confirm must swap it to 100x200. setUp
 * runs the app's MmkvInit and RouterInit and grants write-external-storage before any activity is
 * built.
 */
package com.tg.imagepicker.main.imagepicker.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The picker hands the crop screen a captured photo's path (input_uri), as after a capture. */
    private CropActivity open(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The fill colour is irrelevant; only the width and height are compared after the crop.
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "captured.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, CropActivity.class).putExtra(CropActivity.EXTRA_INPUT_URI, file.getPath());
        // visible() attaches the activity's window, so the crop view is on screen before its
        // bitmap arrives.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
        // The bitmap is loaded off the test thread, so the test polls until the view holds it.
        waitFor(() -> activity.cropView.getBitmap() != null);
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with a 10 ms sleep each, roughly ten seconds. Each round idles
        // the main looper so posted callbacks run. It returns quietly on timeout, leaving the
        // following assertions to fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap confirm(CropActivity activity) throws InterruptedException {
        activity.findViewById(ResourceIds.IdRes.crop_confirm).performClick();
        // Finishing is the sign that the result code and intent have been set.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(CropActivity.EXTRA_OUTPUT_PATH);
        assertNotNull(path);
        // decodeFile gives null for an unreadable file, which makes the caller's size checks
        // throw.
        return BitmapFactory.decodeFile(path);
    }

    /** Confirming the crop writes the cropped picture to a file and hands its path back to the picker. */
    @Test
    public void confirmReturnsTheCroppedFile() throws Exception {
        Bitmap result = confirm(open(200, 100));
        // No crop frame is moved, so the whole 200x100 picture comes back.
        assertEquals(200, result.getWidth());
        assertEquals(100, result.getHeight());
    }

    /** The rotate button turns the picture a quarter before it is cut. */
    @Test
    public void rotatedCropIsTurned() throws Exception {
        CropActivity activity = open(200, 100);
        activity.findViewById(ResourceIds.IdRes.crop_rotate).performClick();
        Bitmap result = confirm(activity);
        // A quarter turn swaps the sides: 200 wide by 100 high becomes 100 wide by 200 high.
        assertEquals(100, result.getWidth());
        assertEquals(200, result.getHeight());
    }
}
