/*
 * Glide bitmap transformation that scales an image to the output width with its aspect ratio kept
 * and pins it to the top edge. transform builds a scale-only Matrix and passes it to
 * drawWithMatrix, which paints the source onto a pooled ARGB_8888 bitmap of the requested size.
 * Every instance equals every other, and they share one hash and one disk-cache key.
 */
package com.elralix.ui.widget.yppmageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class FitTopTransform extends BitmapTransformation {
    public static final int VERSION = 6;

    private static final String ID = "com.bx.glide.bitmap.FitTopTransform";
    private static final byte[] idBytes;
    private static final Paint paint;

    static {
        AppMethodBeat.i(23824);
        // The disk-cache key consists solely of these bytes, so renaming ID stops earlier cached
        // results from being found.
        idBytes = ID.getBytes(CHARSET);
        paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        AppMethodBeat.o(23824);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FitTopTransform) {
            return true;
        }
        return false;
    }

    @Override public int hashCode() {
    AppMethodBeat.i(23813);
        AppMethodBeat.o(23813);
        return -1089204227;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    AppMethodBeat.i(23815);
    messageDigest.update(idBytes);
        AppMethodBeat.o(23815);
    }

    /**
     * 按宽度等比缩放，并与顶部对齐
     */
    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        AppMethodBeat.i(23818);
        // Same-size input is returned as it is, which Glide treats as unchanged.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            AppMethodBeat.o(23818);
            return toTransform;
        }
        // Width-only scale: a 100x200 source into 50x60 gives 0.5 and a scaled height of 100, so
        // rows below 60 are cut off; a shorter scaled image leaves the lower rows uncovered.
        float scale = (float) outWidth / toTransform.getWidth();
        Matrix m = new Matrix();
        // No translation, so the image's top stays at row 0.
        m.setScale(scale, scale);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Keeps the source's alpha flag on the result.
        TransformationUtils.setAlpha(toTransform, result);
        drawWithMatrix(toTransform, result, m);
        AppMethodBeat.o(23818);
        return result;
    }

    private static Bitmap.Config safeConfig(Bitmap bitmap) {
    AppMethodBeat.i(23820);
    Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        AppMethodBeat.o(23820);
        return config;
    }

    /**
     * 按给定矩阵把bitmap绘制到output上
     */
    public static void drawWithMatrix(Bitmap bitmap, Bitmap output, Matrix m) {
        AppMethodBeat.i(23822);
        Canvas canvas = new Canvas(output);
        // The shared static paint filters and dithers while scaling.
        canvas.drawBitmap(bitmap, m, paint);
        // Releases the canvas's reference to the output bitmap.
        canvas.setBitmap(null);
        AppMethodBeat.o(23822);
    }


}
