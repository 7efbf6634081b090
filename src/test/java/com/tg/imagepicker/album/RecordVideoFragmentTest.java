/*
 * Checks the recorder's length rules on a recorder started without an intent. A 2 s recording is
 * rejected with the too-short message and the record fragment stays. A recording left running for
 * 40 s stops by itself and switches to the crop fragment, whose confirm button returns the clip's
 * path and duration. The media player is set to report 30000 ms for any source, so the duration in
 * the result is known.
 */
package com.tg.imagepicker.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoFragmentTest {

    /** A clip under 3 s is dropped with the app's message; outside publish recording stops by itself at 30 s and the crop preview hands the clip back. */
    @Test
    public void recordingLengthLimits() {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Any clip opened by the media player reports 30000 ms, which is the duration the crop
        // step hands back.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // No intent is given, so this recording is not part of publish.
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View button = record.findViewById(R.id.tv_record);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Stopping after 2 s, under the 3 s minimum, shows the too-short toast and leaves the
        // record fragment in place.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(record.getString(R.string.record_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(record.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof RecordVideoFragment);

        button.performClick();
        // Advancing 40 s passes the 30 s limit, so recording stops on its own: the button is
        // unselected and the crop fragment replaces the record fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse(button.isSelected());
        assertTrue(record.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof VideoCropFragment);

        // Confirming finishes the recorder with RESULT_OK, the .mp4 path as VIDEO_PATH, and 30000
        // as VIDEO_DURATION.
        record.findViewById(R.id.tv_confirm).performClick();
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        String path = shadowOf(record).getResultIntent().getStringExtra("VIDEO_PATH");
        assertTrue(path, path.endsWith(".mp4"));
        assertEquals(30000, shadowOf(record).getResultIntent().getIntExtra("VIDEO_DURATION", 0));
    }
}
