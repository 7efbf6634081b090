/*
 * Makes a circular crop of a bitmap's centered square. When created through the Context
 * constructor, it strokes a ring on the circle's own edge, so only the inner half of the stroke
 * lands inside the bitmap. Its cache identity rests on borderWidth: equals compares it, and
 * updateDiskCacheKey feeds the key prefix plus that width into the digest. The pool constructor
 * leaves borderPaint null and borderWidth 0, which gives a plain circle crop.
 */
package image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bx.calmelor.trace.core.AppMethodBeat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class CircleStrokeTransformation implements Transformation<Bitmap> {

    /**
     * Joined with borderWidth in updateDiskCacheKey to form the disk cache key text.
     */
    private static final String KEY_PREFIX = "jp.wasabeef.glide.transformations.CircleStrokeTransformation";

    private BitmapPool bitmapPool;
    private float borderWidth;
    private Paint borderPaint;

    public CircleStrokeTransformation(Context context, int strokeWidthDp, int borderColor) {
        this(Glide.get(context).getBitmapPool());
        AppMethodBeat.i(3342);

        // Converts dp to pixels using the system density. For example, 2 dp at density 3.0 stores
        // 6.0, and that value also drives equals and the cache key.
        borderWidth = strokeWidthDp * Resources.getSystem().getDisplayMetrics().density;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        AppMethodBeat.o(3342);
    }

    public CircleStrokeTransformation(BitmapPool pool) {
        bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        AppMethodBeat.i(3344);
        Bitmap source = resource.get();

        // A 120x160 source gives size 120, x = 0 and y = 20, so the middle 120 rows are kept.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shader is only shifted when the source is not already square. The shift moves the
        // centered square's corner to the canvas origin.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // The ring uses the full radius r, so its stroke is centered on the bitmap's edge.
            // With size 120 and a 6 px border, the stroke spans 57 to 63 from the center, and only
            // the inner 3 px fall inside the bitmap.
            canvas.drawCircle(r, r, r, borderPaint);
        }

        Resource<Bitmap> result = BitmapResource.obtain(squared, bitmapPool);
        AppMethodBeat.o(3344);
        return result;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(3345);
        String str = "CircleStrokeTransformation(mBorderWidth=" + borderWidth + ")";
        AppMethodBeat.o(3345);
        return str;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the float widths exactly. Two instances built with the same dp on the same
        // density are equal, and null or any other type gives false.
        return o instanceof CircleStrokeTransformation && ((CircleStrokeTransformation) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(3346);
        AppMethodBeat.o(3346);
        // Every instance returns this one constant, which keeps hashCode consistent with equals,
        // since equal instances always share it.
        return -999680376;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        AppMethodBeat.i(3347);
        // CHARSET comes from Glide's Key interface, which Transformation extends. A 6.0 width
        // appends "6.0" to the prefix, so each width gets its own disk cache key.
        messageDigest.update((KEY_PREFIX + borderWidth).getBytes(CHARSET));
        AppMethodBeat.o(3347);
    }
}
