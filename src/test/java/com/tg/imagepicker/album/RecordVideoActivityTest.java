/*
 * Follows a recording started from the video picker. The test grants camera and audio permissions,
 * registers one back camera, and navigates to /album/record from a plain activity. It then starts
 * the recorder with the recorded intent. It records for more than 3 s by clicking the record
 * button twice around a looper advance, and checks the preview request that follows. Finally it
 * returns an edited result to the recorder and checks that the recorder passes it on and finishes.
 */
package com.tg.imagepicker.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.video.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {

    /** The video picker's record entry: record over 3 s, the clip goes to the video preview, whose result is handed back. */
    @Test
    public void aRecordingFromTheVideoPickerGoesToPreviewAndComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera at index 0, so the recorder finds a camera to open.
        ShadowCamera.addCameraInfo(0, back);

        // as VideoPickerFragment2.startRecord navigates
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        // 8193 equals 0x2001, the same request code the recorder later uses to open the preview.
        ARouter.getInstance().build("/album/record").withString("sourceType", "plaza").withBoolean("isFromPublish", true).navigation(picker, 8193);
        Intent started = shadowOf(picker).getNextStartedActivity();
        // visible() attaches the window, so the record button can take clicks.
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        record.findViewById(R.id.tv_record).performClick();
        // 4550 ms passes on the main looper between the start and stop clicks, which is above the
        // 3000 ms minimum the duration check relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4550));
        record.findViewById(R.id.tv_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The preview is started for a result, so the recorder can pass the edited clip back to
        // its own caller.
        ShadowActivity.IntentForResult preview = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(VideoEditActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(0x2001, preview.requestCode);
        AlbumItem item = preview.intent.getParcelableExtra("DATA");
        assertTrue(item.path, item.path.endsWith(".mp4"));
        assertTrue(String.valueOf(item.duration), item.duration >= 3000);
        // sourceType from the picker's navigation is carried through to the preview.
        assertEquals("plaza", preview.intent.getStringExtra("sourceType"));

        Intent edited = new Intent().putExtra("DATA", item);
        // receiveResult delivers the preview's OK result as if the preview had closed. The
        // recorder then finishes with RESULT_OK and the same DATA item.
        shadowOf(record).receiveResult(preview.intent, Activity.RESULT_OK, edited);
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertEquals(item.path, ((AlbumItem) shadowOf(record).getResultIntent().getParcelableExtra("DATA")).path);
    }
}
