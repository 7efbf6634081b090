/*
 * Checks that after ImageInit.prepare, an ImageLoader request for a red ColorDrawable ends up in
 * an ImageView, polling the main looper until the drawable arrives.
 */
package com.app.imageloader.glide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import org.robolectric.RuntimeEnvironment;
import com.mt.application.init.ImageInit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadsIntoViewAfterImageInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ImageInit().prepare(app);
        ImageView view = new ImageView(app);
        // The view gets a 10x10 size, because Glide waits for a target view's dimensions before it
        // loads.
        view.layout(0, 0, 10, 10);
        ColorDrawable red = new ColorDrawable(Color.RED);
        GlideRequestBuilder<android.graphics.drawable.Drawable> request = ImageLoader.with(view).load(red);
        request.into(view);
        // The loop runs up to 250 rounds of a 20 ms sleep plus a main-looper idle, about 5
        // seconds. If nothing arrives, getDrawable() stays null and the assertion throws.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.RED, ((ColorDrawable) view.getDrawable().getCurrent()).getColor());
    }
}
