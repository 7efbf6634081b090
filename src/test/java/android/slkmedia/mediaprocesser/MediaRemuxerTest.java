/*
 * Checks that MediaRemuxer, run synchronously on the test thread with a path that does not exist,
 * reports exactly one error, NO_INPUT_TRACKs, and never its end callback.
 */
package android.slkmedia.mediaprocesser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaRemuxerTest {
    /** An input that can't be read has no tracks: NO_INPUT_TRACKs is reported and no output is written. */
    @Test
    public void unreadableInputReportsNoInputTracks() {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "remux.mp4");
        List<Integer> errors = new ArrayList<>();
        MediaRemuxer remuxer = new MediaRemuxer("/nonexistent/in.mp4", out.getPath());
        remuxer.setMediaRemuxerListener(new MediaRemuxerListener() {
            public void onMediaRemuxerError(int errorType) { errors.add(errorType); }
            public void onMediaRemuxerInfo(int infoType, int infoValue) { }
            // The end callback is recorded as 99 in the same list, so any call to it breaks the
            // single-element comparison.
            public void onMediaRemuxerEnd() { errors.add(99); }
        });
        remuxer.run();
        assertEquals(List.of(MediaRemuxer.CALLBACK_MEDIA_REMUXER_ERROR_NO_INPUT_TRACKs), errors);
        // The failed run leaves no output file behind.
        assertFalse(out.exists());
    }
}
