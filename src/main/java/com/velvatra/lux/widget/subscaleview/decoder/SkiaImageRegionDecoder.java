/*
 * Holds one BitmapRegionDecoder for an image. init opens it from the uri and answers the full
 * size; decodeRegion then cuts rectangles out at a sample size, and recycle frees it. decodeRegion
 * and recycle are synchronized on the instance, so a recycle from the main thread waits for a
 * region decode running on a tile thread.
 */
package com.velvatra.lux.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Decodes parts of an image at a given sample size with BitmapRegionDecoder. */
public class SkiaImageRegionDecoder {
    private final Bitmap.Config config;
    private BitmapRegionDecoder decoder;

    public SkiaImageRegionDecoder(Bitmap.Config config) {
        this.config = config;
    }

    /** Opens the image; answers its size. */
    public Point init(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The stream closes once the decoder is made; false asks for a decoder that copies the
            // input data rather than sharing it.
            decoder = BitmapRegionDecoder.newInstance(in, false);
        }
        if (decoder == null) {
            throw new IOException("Cannot open " + uri);
        }
        return new Point(decoder.getWidth(), decoder.getHeight());
    }

    public synchronized Bitmap decodeRegion(Rect region, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decoder.decodeRegion(region, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode region " + region);
        }
        return bitmap;
    }

    public synchronized void recycle() {
        if (decoder != null) {
            decoder.recycle();
        }
    }
}
