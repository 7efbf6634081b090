/*
 * Drives the paint screen end to end under Robolectric. A 200×100 blue PNG is written to the cache
 * and passed to PaintActivity as input_uri, and the test waits for the paint view to show before
 * drawing on it. Strokes are fed in as raw touch events, and the undo button's enabled state shows
 * whether there is a stroke left to undo. Pressing done is expected to finish the activity with
 * RESULT_OK and an output_path whose decoded image keeps the 2:1 shape of the input.
 */
package com.velvatra.android.luxalbum.ui.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mt.R;
import com.mt.application.init.LuxInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.android.luxalbum.paint.PhotoPaintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import resource.AlbumResIds;

@RunWith(RobolectricTestRunner.class)
public class PaintActivityTest {

    /**
     * Checks the condition every 10 ms and idles the main looper between checks, so posted work
     * can run. After 1000 rounds (about 10 s) it gives up without failing, and the assertion that
     * follows reports the timeout.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends one horizontal drag of 100 pixels, from (40, 60) to (140, 60) in view coordinates, as
     * down, move and up events 20 ms apart. All three events share the same down time, so the view
     * sees them as one gesture.
     */
    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 140, 60, 0));
    }

    /** The picked photo is painted on; a stroke can be undone, and done hands the painted photo back as a saved file. */
    @Test
    public void paintsUndoesAndHandsBackThePaintedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new LuxInit().prepare(app);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, PaintActivity.class).putExtra("input_uri", Uri.fromFile(file));
        PaintActivity activity = Robolectric.buildActivity(PaintActivity.class, intent).setup().visible().get();
        PhotoPaintView paint = activity.findViewById(AlbumResIds.AlbumIds.photoPaintView);
        waitFor(() -> paint.getVisibility() == View.VISIBLE);
        View undo = activity.findViewById(AlbumResIds.AlbumIds.paintUndo);
        assertFalse(undo.isEnabled());

        stroke(paint);
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled());

        stroke(paint);
        activity.findViewById(R.id.paintDone).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("output_path");
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The input was 200 / 100 = 2, so the saved file may be scaled but must keep that
        // width-to-height ratio within 0.05.
        assertEquals(2f, saved.getWidth() / (float) saved.getHeight(), 0.05f);
    }
}
