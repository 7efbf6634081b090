/*
 * Checks VideoThumbnailTask's retriever path under Robolectric: the shadowed
 * MediaMetadataRetriever holds a 9000 ms clip with three frames, and the task must report three
 * thumbnails in index order, each a PNG named by its index in the output folder.
 */
package android.slkmedia.mediaeditengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoThumbnailTaskTest {
    /** Where the codec path can't decode the file, the retriever takes one frame a piece, each written as a PNG. */
    @Test
    public void writesOnePngAPieceAtEvenlySpacedTimes() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String video = new File(dir, "clip.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
        // The frames sit at 0, 3 and 6 seconds in microseconds, the even spacing of 9000 ms over
        // three thumbnails.
        for (long timeUs : new long[] {0, 3_000_000, 6_000_000}) {
            ShadowMediaMetadataRetriever.addFrame(video, timeUs, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        }
        // Copy-on-write, so the listener can add entries while the loop below reads the size.
        List<String> thumbnails = new CopyOnWriteArrayList<>();
        VideoThumbnailTask task = new VideoThumbnailTask(video, 3, dir.getPath(), 20, 15);
        task.setVideoThumbnailTaskListenr((index, total, fileName) -> thumbnails.add(index + "/" + total + " " + fileName));
        task.startWork();
        // Polls at most 600 × 50 ms, about 30 s, for three callbacks, so a stall fails the
        // assertion instead of hanging.
        for (int i = 0; i < 600 && thumbnails.size() < 3; i++) Thread.sleep(50);
        task.release();

        assertEquals(List.of("0/3 " + dir + "/0.png", "1/3 " + dir + "/1.png", "2/3 " + dir + "/2.png"), thumbnails);
        assertTrue(new File(dir, "2.png").length() > 0);
    }
}
