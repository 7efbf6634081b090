package com.tg.imagepicker.main.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Executors;

/** Helpers of the crop screens: loading the picture to crop, and closing the streams they open. */
public final class ImageCropper {
    private ImageCropper() {
    }

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** The largest edge, in pixels, a picture is decoded at for cropping: the screen's longer side. */
    public static int getOutputSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Decodes the input file off the main thread, halved until it fits maxWidth x maxHeight, and
     * answers on the main thread with the bitmap and the input and output paths.
     */
    public static void loadImage(Context context, Uri input, Uri output, int maxWidth, int maxHeight, CropCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            String path = input.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                main.post(() -> callback.onError(new FileNotFoundException(path)));
                return;
            }
            int sample = 1;
            while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
                sample *= 2;
            }
            CropResult result = new CropResult(options.outWidth, options.outHeight, sample);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                main.post(() -> callback.onError(new IOException("cannot decode " + path)));
                return;
            }
            main.post(() -> callback.onCropped(bitmap, result, path, output.getPath()));
        });
    }
}
