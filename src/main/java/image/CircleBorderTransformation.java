/*
 * Crops a bitmap to its centered square and paints that square as a filled circle through a
 * shader. When built through the Context constructor, it also draws a ring inset by half the
 * stroke width, so the whole stroke stays inside the bitmap. The Context constructor chains to the
 * pool constructor and then sets up the border paint. The pool constructor alone leaves
 * borderPaint null, so transform draws no ring. The output bitmap is requested from the pool, and
 * a new one is allocated if the pool returns null.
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

public class CircleBorderTransformation implements Transformation<Bitmap> {

    /**
     * The same pool supplies the output bitmap and is handed to BitmapResource.obtain, so the
     * result can go back to it when released.
     */
    private BitmapPool bitmapPool;
    private float borderWidth;
    private Paint borderPaint;

    public CircleBorderTransformation(Context context, int strokeWidthDp, int borderColor) {
        this(Glide.get(context).getBitmapPool());
        AppMethodBeat.i(3349);

        // Converts dp to pixels with the system display density, not the passed Context. For
        // example, 2 dp at density 3.0 gives 6 px.
        borderWidth = strokeWidthDp * Resources.getSystem().getDisplayMetrics().density;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        AppMethodBeat.o(3349);
    }

    public CircleBorderTransformation(BitmapPool pool) {
        bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        AppMethodBeat.i(3350);
        Bitmap source = resource.get();

        // The shorter side sets the square. A 300x200 source gives size 200, x = 50 and y = 0.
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
        // Shifts the shader by (-x, -y) so that the source's centered square starts at the canvas
        // origin. With the 300x200 example, source column 50 lands at column 0.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float rw = size / 2f;
        canvas.drawCircle(rw, rw, rw, paint);
        if (borderPaint != null) {
            // A stroke is centered on its path, so shrinking the radius by half the width keeps
            // its outer edge at rw. With size 200 and a 6 px border, the radius is 97 and the
            // stroke spans 94 to 100 from the center.
            canvas.drawCircle(rw, rw, rw-(borderWidth / 2), borderPaint);
        }

        Resource<Bitmap> result = BitmapResource.obtain(squared, bitmapPool);
        AppMethodBeat.o(3350);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // do nothing
    }
}
