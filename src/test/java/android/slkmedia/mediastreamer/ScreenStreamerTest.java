/*
 * Runs one screen-streaming session end to end against an AVC encoder registered with the codec
 * shadow. It starts rendering with no source, waits until the listener reports a connection, then
 * stops and releases the streamer. It then checks the exact order of listener events and that the
 * output file exists. The listener records connecting, connected, streaming, error and end, so any
 * streaming or error callback would also break the equality check.
 */
package android.slkmedia.mediastreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenStreamerTest {
    private final List<String> events = new ArrayList<>();

    private final ScreenStreamerListener listener = new ScreenStreamerListener() {
        public void onScreenStreamerConnecting() { events.add("connecting"); }
        public void onScreenStreamerConnected() { events.add("connected"); }
        public void onScreenStreamerStreaming() { events.add("streaming"); }
        public void onScreenStreamerError(int errorType) { events.add("error"); }
        public void onScreenStreamerInfo(int infoType, int infoValue) { }
        public void onScreenStreamerEnd() { events.add("end"); }
    };

    /** The publish screens' options, published to a local MP4 path, then stopped. */
    @Test
    public void publishesToLocalFileAndStops() throws Exception {
        // The registered encoder accepts sizes up to 4096x4096 and its callback copies each input
        // buffer unchanged into the output, so the 640x360 stream fits and no real encoding takes
        // place.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.mp4");
        PublishStreamOptions options = new PublishStreamOptions();
        options.publishUrl = out.getPath();
        options.videoWidth = 640;
        options.videoHeight = 360;
        ScreenStreamer streamer = new ScreenStreamer();
        streamer.startRender(null, options, 320, listener);
        // Polls at most 300 times at 10 ms, about three seconds, so a connect that never comes
        // ends the wait instead of hanging; the event assertion then fails.
        for (int i = 0; i < 300 && !events.contains("connected"); i++) Thread.sleep(10);
        streamer.stopRender();
        streamer.Finalize();
        assertEquals(List.of("connecting", "connected", "end"), events);
        assertTrue(out.exists());
    }
}
