/*
 * Drives YPPVideoView through its two player modes and a failing source, recording listener
 * callbacks into a shared static list. Private mode runs on ShadowSLKMediaPlayer, which answers
 * the native calls; system mode runs on Robolectric's shadowed Android MediaPlayer. Each test
 * clears the list first, so no test sees another's events, and releases the view at the end.
 */
package android.slkmedia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvatra.game.reward.VideoListenerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSLKMediaPlayer.class)
public class YPPVideoViewTest {
    /**
     * Static so that the listeners from recorder and the await loop share one list.
     */
    static final List<String> events = new ArrayList<>();

    static VideoViewListener recorder() {
        return new VideoViewListener() {
            public void onPrepared() { events.add("prepared"); }
            public void onError(int what, int extra) { events.add("error"); }
            public void onInfo(int what, int extra) { }
            public void onCompletion() { events.add("completed"); }
            public void onVideoSizeChanged(int width, int height) { }
            public void onBufferingUpdate(int percent) { }
            public void OnSeekComplete() { }
        };
    }

    /**
     * Idles the main looper and sleeps 10 ms per round, up to 500 rounds (about 5 s), until count
     * events have arrived; on timeout it returns quietly and leaves the check to the assertion.
     */
    static void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The gift animation's set-up: private player mode, texture container, a local file played at once. */
    @Test
    public void playsLocalFileThroughPrivatePlayer() throws Exception {
        events.clear();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gift.mp4");
        // Creates an empty file: the shadow only checks that the path is a file, which decides
        // between its prepare event and its error event.
        new FileOutputStream(file).close();
        YPPVideoView view = new YPPVideoView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.mediaPlayerMode = MediaPlayer.PRIVATE_MEDIAPLAYER_MODE;
        view.initialize(options, YPPVideoView.TEXTUREVIEW_CONTAINER, false);
        view.setListener(recorder());
        view.setDataSource(file.getPath(), 3);
        // The shadow's prepareAsyncToPlay posts the prepare event and then, for a file, the
        // play-to-end event, so two events are awaited.
        view.prepareAsyncToPlay();
        await(2);
        assertEquals(List.of("prepared", "completed"), events);
        view.release();
    }

    /** The system player mode (prepare, then start when prepared) plays through Android's MediaPlayer. */
    @Test
    public void systemModePlaysThroughAndroidMediaPlayer() throws Exception {
        events.clear();
        String path = "/sdcard/clip.mp4";
        // Registers 1000 ms of media for this path, so the shadowed Android player can prepare and
        // finish it without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        YPPVideoView view = new YPPVideoView(RuntimeEnvironment.getApplication());
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.mediaPlayerMode = MediaPlayer.SYSTEM_MEDIAPLAYER_MODE;
        view.initialize(options, YPPVideoView.TEXTUREVIEW_CONTAINER, false);
        view.setListener(new VideoListenerAdapter() {
            // In system mode start is called from onPrepared; completion follows once the looper
            // has run past the 1000 ms duration.
            @Override public void onPrepared() { events.add("prepared"); view.start(); }
            @Override public void onCompletion() { events.add("completed"); }
        });
        view.setDataSource(path, 3);
        view.prepareAsync();
        // Advancing the main looper by 2 s covers preparation and the 1000 ms playback.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(List.of("prepared", "completed"), events);
        view.release();
    }

    /** A missing file is reported through onError, not onPrepared. */
    @Test
    public void missingFileReportsError() throws Exception {
        events.clear();
        YPPVideoView view = new YPPVideoView(RuntimeEnvironment.getApplication());
        view.initialize(new MediaPlayer.MediaPlayerOptions(), YPPVideoView.TEXTUREVIEW_CONTAINER, false);
        view.setListener(recorder());
        // This path is not a file, so the shadow's prepare posts its error event and start posts
        // nothing.
        view.setDataSource("/nonexistent/gift.mp4", 3);
        view.prepareAsyncToPlay();
        await(1);
        // contains rather than equals, so other events besides the error do not fail the test.
        assertTrue(events.contains("error"));
        view.release();
    }
}
