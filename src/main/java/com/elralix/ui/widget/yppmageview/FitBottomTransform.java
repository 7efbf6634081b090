/*
 * Glide bitmap transformation that scales an image to the output width, keeping its aspect ratio,
 * and anchors it to the bottom edge. transform computes one uniform scale and a vertical offset,
 * builds a Matrix from them and hands it to drawWithMatrix, which paints onto an ARGB_8888 bitmap
 * taken from Glide's pool. All instances are equal and share one hash and one disk-cache key, so
 * Glide reuses cached results across them.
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

public class FitBottomTransform extends BitmapTransformation {
    public static final int VERSION = 6;

    private static final String ID = "com.bx.glide.bitmap.FitBottomTransform";
    private static final byte[] idBytes;
    /**
     * Shared by every draw; the filter and dither flags smooth the scaled pixels.
     */
    private static final Paint paint;

    static {
        AppMethodBeat.i(23807);
        // These bytes are the whole disk-cache key, so changing ID changes the key and earlier
        // cached results are no longer found.
        idBytes = ID.getBytes(CHARSET);
        paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        AppMethodBeat.o(23807);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FitBottomTransform) {
            return true;
        }
        return false;
    }

    @Override public int hashCode() {
    AppMethodBeat.i(23798);
        AppMethodBeat.o(23798);
        return -1840563877;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    AppMethodBeat.i(23800);
    messageDigest.update(idBytes);
        AppMethodBeat.o(23800);
    }

    /**
     * 按宽度等比缩放，并与底部对齐
     */
    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        AppMethodBeat.i(23801);
        // Returning the input itself tells Glide nothing changed and avoids taking a bitmap from
        // the pool.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            AppMethodBeat.o(23801);
            return toTransform;
        }
        float scale = (float) outWidth / toTransform.getWidth();
        // Offset that puts the scaled image's bottom at the output's bottom. Example: a 100x50
        // source into 50x60 gives scale 0.5, scaled height 25 and dy 35, so the image starts at
        // row 35. When the scaled height exceeds outHeight, dy is negative and the image moves up,
        // cropping its top.
        float dy = outHeight - toTransform.getHeight() * scale;
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // The scale is applied first and the translation after it, so the offset is in output
        // pixels; adding 0.5 before truncating rounds a positive offset to the nearest pixel.
        m.postTranslate(0, (int) (dy + 0.5f));
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Copies the source's alpha flag to the result so transparency is kept.
        TransformationUtils.setAlpha(toTransform, result);
        drawWithMatrix(toTransform, result, m);
        AppMethodBeat.o(23801);
        return result;
    }

    private static Bitmap.Config safeConfig(Bitmap bitmap) {
    AppMethodBeat.i(23803);
    Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        AppMethodBeat.o(23803);
        return config;
    }

    /**
     * 按给定矩阵把bitmap绘制到output上
     */
    public static void drawWithMatrix(Bitmap bitmap, Bitmap output, Matrix m) {
        AppMethodBeat.i(23805);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, m, paint);
        // Detaches the output bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);
        AppMethodBeat.o(23805);
    }


}
