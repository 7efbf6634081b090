/*
 * Checks that the ImageOptions builder turns its settings into matching Glide RequestOptions:
 * placeholder, error id, circle crop and disk cache strategy.
 */
package image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageOptionsTest {

    @Test
    public void builderMapsToGlideOptions() {
        // setTransition takes the disk cache strategy, which build carries through to
        // getDiskCacheStrategy.
        RequestOptions options = ImageOptions.builder().setCircleCrop(true).setPlaceholder(7)
                .setErrorResId(0).setTransition(DiskCacheStrategy.NONE).build();
        assertEquals(7, options.getPlaceholderId());
        assertEquals(0, options.getErrorId());
        // Circle crop is visible only as a transformation having been set.
        assertTrue(options.isTransformationSet());
        assertEquals(DiskCacheStrategy.NONE, options.getDiskCacheStrategy());
    }
}
