/*
 * Exercises CameraTextureView's publish path under Robolectric: a video-only publish to a local
 * MP4 through a shadowed AVC encoder, the refusal without camera permission, and how a streamer
 * error cuts off later notices. Listener events are recorded as strings into a per-instance list,
 * and the main looper is idled so that events posted to it arrive.
 */
package android.slkmedia.mediastreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaFormat;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraTextureViewTest {
    /**
     * A fresh list for each test, since JUnit builds a new test instance for each test method.
     */
    private final List<String> events = new ArrayList<>();

    private final CameraTextureViewListener listener = new CameraTextureViewListener() {
        public void onMediaStreamerConnecting() { events.add("connecting"); }
        public void onMediaStreamerConnected() { events.add("connected"); }
        public void onMediaStreamerStreaming() { events.add("streaming"); }
        public void onMediaStreamerError(int errorType) { events.add("error " + errorType); }
        public void onMediaStreamerInfo(int infoType, int infoValue) { }
        public void onMediaStreamerEnd() { events.add("end"); }
    };

    /**
     * Audio is off, so only the camera feeds the publish: 640×360 video to the given URL, here a
     * local file path.
     */
    private PublishStreamOptions videoOnly(String url) {
        PublishStreamOptions options = new PublishStreamOptions();
        options.publishUrl = url;
        options.hasAudio = false;
        options.videoWidth = 640;
        options.videoHeight = 360;
        return options;
    }

    /** The camera view publishes through the MediaCodec path to a local MP4 and stops; events come on the caller's looper. */
    @Test
    public void publishesTheCameraToLocalFileAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Adds a pass-through AVC encoder that copies each input buffer to its output, with
        // 4096-byte buffers, so the MediaCodec path has an encoder to find.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        File out = new File(app.getCacheDir(), "camera.mp4");
        CameraTextureView view = new CameraTextureView(app);
        CameraOptions cameraOptions = new CameraOptions();
        view.initialize(cameraOptions);
        view.setListener(listener);
        // initialize fills in hasFlashLight: with the permission granted it comes back true, while
        // the next test expects false without it.
        assertTrue(cameraOptions.hasFlashLight);
        assertTrue(view.startPublish(videoOnly(out.getPath())));
        // Polls at most 300 rounds of 10 ms, about 3 s, idling the main looper each round so
        // posted events reach the listener.
        for (int i = 0; i < 300 && !events.contains("connected"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly connecting and connected by then, in that order, with no streaming event
        // delivered yet.
        assertEquals(List.of("connecting", "connected"), events);
        view.stopPublish();
        view.release();
        // Stopping and releasing leave the written output file in place.
        assertTrue(out.exists());
    }

    /** Without the camera permission there is no camera, so a video-only publish is refused. */
    @Test
    public void withoutCameraPermissionVideoOnlyPublishIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        CameraTextureView view = new CameraTextureView(app);
        CameraOptions cameraOptions = new CameraOptions();
        view.initialize(cameraOptions);
        assertFalse(cameraOptions.hasFlashLight);
        assertFalse(view.startPublish(videoOnly(new File(app.getCacheDir(), "none.mp4").getPath())));
    }

    /** A streamer error tears the publish down, drops pending notices and reports only the error. */
    @Test
    public void errorDropsPendingNoticesAndReportsTheError() {
        CameraTextureView view = new CameraTextureView(RuntimeEnvironment.getApplication());
        view.initialize(new CameraOptions());
        view.setListener(listener);
        // The callbacks are called directly: the error first, then a streaming notice, both before
        // the looper runs.
        view.onMediaStreamerError(7);
        view.onMediaStreamerStreaming();
        shadowOf(Looper.getMainLooper()).idle();
        // The streaming notice sent after the error is dropped, so the error is the only event
        // delivered.
        assertEquals(List.of("error 7"), events);
    }
}
