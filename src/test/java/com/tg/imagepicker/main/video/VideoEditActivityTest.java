/*
 * Builds the video edit screen for an 8000 ms mp4 item with sourceType "plaza", leaves it
 * untrimmed and presses the toolbar's done control. It finds that control by searching the view
 * tree for a LuxButton with the given label, then climbs to the nearest ancestor that has a click
 * listener. The test expects PlazaPublishActivity to start with the same video path in its "DATA"
 * extra, and the edit screen to finish. MmkvInit, RouterInit and LuxInit are run before the
 * activity is built.
 */
package com.tg.imagepicker.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mt.application.init.LuxInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.timeline.plaza.publish.ui.PlazaPublishActivity;
import com.velvatra.lux.widget.button.LuxButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The video edit screen, as the picker opens it for a short video: left untrimmed, "next" hands the video to plaza publish. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    @Test
    public void anUntrimmedVideoGoesToThePublishScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new LuxInit().prepare(app);
        AlbumItem video = new AlbumItem();
        // createTempFile makes a real, empty file; the test only compares this path with the one
        // handed on.
        video.path = File.createTempFile("clip", ".mp4").getPath();
        video.mimeType = "video/mp4";
        video.duration = 8000;
        Intent intent = new Intent(app, VideoEditActivity.class).putExtra("DATA", video).putExtra("sourceType", "plaza");
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View done = doneButton(edit.getWindow().getDecorView(), "下一步");
        while (!done.hasOnClickListeners()) done = (View) done.getParent(); // the toolbar's tab holding it
        done.performClick();
        // The publish launch is read from the application's shadow, not from the edit activity's.
        Intent publish = shadowOf(app).getNextStartedActivity();
        assertEquals(PlazaPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(video.path, ((AlbumItem) publish.getParcelableExtra("DATA")).path);
        assertTrue(edit.isFinishing());
    }

    /**
     * Depth-first search in child order that returns the first LuxButton whose text matches, or
     * null when none does. contentEquals compares characters whatever CharSequence type getText
     * returns.
     */
    private static View doneButton(View view, String text) {
        if (view instanceof LuxButton && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = doneButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
