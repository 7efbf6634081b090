/*
 * Decodes a whole image from a uri, read through the content resolver, into one bitmap with the
 * config given at construction and the caller's sample size. A stream that does not decode becomes
 * an IOException.
 */
package com.velvatra.lux.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Decodes a whole image, sampled down by a power of two, with BitmapFactory. */
public class SkiaImageDecoder {
    private final Bitmap.Config config;

    public SkiaImageDecoder(Bitmap.Config config) {
        this.config = config;
    }

    public Bitmap decode(Context context, Uri uri, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        // BitmapFactory shrinks each side by about this factor, e.g. 4 turns 4000x3000 into
        // roughly 1000x750.
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        }
    }
}
