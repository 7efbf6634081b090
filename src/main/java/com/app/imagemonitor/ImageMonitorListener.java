/*
 * A Glide RequestListener for one view. On each successful load it compares the drawable's
 * intrinsic size with the view's current size and may log a warning, then lets Glide carry on as
 * usual.
 */
package com.app.imagemonitor;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Logs an image whose size is more than twice its view's in both directions. */
public class ImageMonitorListener implements RequestListener<Drawable> {
    private final View view;

    public ImageMonitorListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide hand the failure to the target, as it would without a
        // listener.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
            DataSource dataSource, boolean isFirstResource) {
        int w = view.getWidth(), h = view.getHeight();
        // A view of zero width or height is skipped. For a 100x100 view, 250x201 is logged but
        // 250x200 is not, and a drawable with no intrinsic size (-1) never is.
        if (w > 0 && h > 0 && resource.getIntrinsicWidth() > 2 * w && resource.getIntrinsicHeight() > 2 * h) {
            Log.w("ImageMonitor", "oversize image " + resource.getIntrinsicWidth() + "x"
                    + resource.getIntrinsicHeight() + " in " + w + "x" + h + " view: " + model);
        }
        return false;
    }
}
