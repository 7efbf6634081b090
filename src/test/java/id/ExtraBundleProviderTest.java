/*
 * Checks the selection rules with a limit of two and exclusive media types, both set on the shared
 * PickerConfig before the selection is made. After one photo, a video conflicts and has a cause
 * for being refused. After two photos, a third photo is refused, while one already ticked still
 * passes canSelect. Emptying the selection resets the collection type, so a video is allowed
 * again.
 */
package id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tg picker's selection rules: the limit, and images and videos kept apart. */
@RunWith(RobolectricTestRunner.class)
public class ExtraBundleProviderTest {
    @Test
    public void aFullPickRefusesAndImagesAndVideosDontMix() {
        PickerConfig.getInstance().maxSelectable = 2;
        PickerConfig.getInstance().mediaTypeExclusive = true;
        ExtraBundleProvider selection = new ExtraBundleProvider(RuntimeEnvironment.getApplication());
        AlbumItem photo1 = item(1, "image/jpeg"), photo2 = item(2, "image/png"), photo3 = item(3, "image/jpeg"), video = item(4, "video/mp4");

        assertTrue(selection.add(photo1));
        // With one image ticked and mediaTypeExclusive on, the selection is image-only, so the
        // video conflicts.
        assertTrue(selection.isConflicting(video));
        assertNotNull(selection.getIncapableCause(video));
        assertFalse(selection.isVideoSelectable());
        assertTrue(selection.add(photo2));
        assertFalse(selection.canSelect(photo3));
        assertTrue("a ticked item can still be unticked", selection.canSelect(photo1));
        assertFalse(selection.add(photo3));
        assertNotNull(selection.getIncapableCause(photo3));
        // photo2 was added second, so it reads as number 2.
        assertEquals(2, selection.getSelectedNum(photo2));

        selection.remove(photo1);
        selection.remove(photo2);
        assertEquals(ExtraBundleProvider.COLLECTION_UNDEFINED, selection.getCollectionType());
        assertNull("once empty, a video may be picked", selection.getIncapableCause(video));
    }

    /**
     * Only id, mime type and path are filled in; the mime type decides whether an item counts as
     * an image or a video.
     */
    private static AlbumItem item(long id, String mime) {
        AlbumItem item = new AlbumItem();
        item.id = id;
        item.mimeType = mime;
        item.path = "/sdcard/DCIM/" + id;
        return item;
    }
}
