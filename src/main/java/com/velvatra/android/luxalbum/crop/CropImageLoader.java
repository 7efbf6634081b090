/*
 * Runs CropHelper's decode and scale on a worker thread and looks up the source file path. It then
 * posts either the scaled bitmap with both paths or the error through a main-looper handler, so
 * callback code runs on the main thread.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.utils.UriUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.Executors;

/** Loads the image to crop off the main thread and hands it back on the main thread. */
public final class CropImageLoader {
    private CropImageLoader() {
    }

    public static void loadBitmap(Context context, Uri source, Uri target, BitmapLoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // Each call creates its own single-thread executor for this one task.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                if (source == null) {
                    throw new IOException("no image to crop");
                }
                Bitmap bitmap = CropHelper.decode(context, source);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + source);
                }
                // Uses the album config's maxSize; 0 or less, or a bitmap already within it,
                // passes through unscaled.
                Bitmap scaled = CropHelper.scale(bitmap, AlbumConfig.getInstance().maxSize);
                String sourcePath = UriUtils.getRealPathFromUri(context.getContentResolver(), source);
                main.post(() -> callback.onLoaded(scaled, sourcePath, target.getPath()));
            } catch (IOException | RuntimeException e) {
                // A null source, an undecodable image and runtime errors all arrive as onFailure.
                main.post(() -> callback.onFailure(e));
            }
        });
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that will not close
        }
    }
}
