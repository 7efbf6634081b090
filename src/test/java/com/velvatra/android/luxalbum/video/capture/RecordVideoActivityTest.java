/*
 * Runs a record-then-use round trip through RecordVideoActivity, opened through the ARouter path
 * with request code REQUEST_RECORD. Camera and audio permissions are granted up front.
 * ShadowMediaPlayer reports 4000 ms for any source, so the player preview and the returned
 * duration both read 4000 however long the recording ran.
 */
package com.velvatra.android.luxalbum.video.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import resource.AlbumResIds;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {

    /** Record, stop, the recorded file goes to the player preview, and "use video" hands its path back. */
    @Test
    public void recordedVideoIsPreviewedAndItsPathReturned() {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Every data source opened by a MediaPlayer gets a 4000 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(4000, 0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not launch the routed activity, so the intent the router started is
        // taken from the host and built here.
        ARouter.getInstance().build("/luxalbum/record").navigation(host, RecordVideoActivity.REQUEST_RECORD);
        Intent started = shadowOf(host).getNextStartedActivity();
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(AlbumResIds.AlbumIds.btn_record).performClick();
        // The first click starts recording; four seconds of looper time pass before the second
        // click stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.findViewById(AlbumResIds.AlbumIds.btn_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LuxAlbumEasyVideoPlayer player = activity.findViewById(AlbumResIds.AlbumIds.easyVideoPlayer);
        assertNotNull(player);
        assertEquals(4000, player.getDuration());
        activity.findViewById(AlbumResIds.AlbumIds.useVideo).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(RecordVideoActivity.EXTRA_VIDEO_PATH);
        // The path doubles as the failure message, so a failed check shows the returned path. The
        // 4000 here is the provider's duration, not the idle time.
        assertTrue(path, path.endsWith(".mp4"));
        assertEquals(4000, shadowOf(activity).getResultIntent().getIntExtra(RecordVideoActivity.EXTRA_VIDEO_DURATION, 0));
    }
}
