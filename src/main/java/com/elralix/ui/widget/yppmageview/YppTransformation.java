/*
 * Glide transformation that redraws a bitmap into a new bitmap of the output size through a
 * BitmapShader and a ShapeConfig that holds the shape, corner, border and scale-type settings. The
 * fluent setters only forward values to that config. transform then feeds it the source and output
 * bounds, the shader and a canvas over the new bitmap, and returns that bitmap. equals and the
 * disk-cache key are built from the same config values while hashCode is a constant, so instances
 * with equal settings share Glide cache entries.
 */
package com.elralix.ui.widget.yppmageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class YppTransformation implements Transformation<Bitmap> {
    private static final String ID = "com.elralix.ui.widget.yppmageview.YppTransformation";

    /**
     * Glide's bitmap pool, used both to obtain output bitmaps and to take them back when released.
     */
    private BitmapPool pool;
    private ShapeConfig config;

    /**
     * The only public way to build an instance: it fetches the app-wide pool through Glide and
     * creates a fresh config, so setters must be called on this instance before it is handed to
     * Glide.
     */
    public YppTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
        AppMethodBeat.i(23938);
        config = new ShapeConfig();
        AppMethodBeat.o(23938);
    }

    /**
     * Leaves config unset; the public constructor assigns it right after delegating here.
     */
    private YppTransformation(BitmapPool pool) {
        this.pool = pool;
    }


    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        AppMethodBeat.i(23940);
        Bitmap bitmap = resource.get();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // car holds the source bounds and rect holds the output bounds.
        RectF car = new RectF(0, 0, width, height);
        RectF rect = new RectF(0, 0, outWidth, outHeight);

        //计算圆角边框
        config.a(car, width, height);

        //计算逻辑
        config.a(rect);
        // The config receives the source bounds and size, then the output bounds, then this
        // no-argument call, all before the shader and the canvas; transform always keeps that
        // order.
        config.a();

        // The requested size is outWidth x outHeight, so the result matches the target Glide asked
        // for.
        Bitmap des = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Falls back to a newly created bitmap when the pool hands back none.
        if (des == null) {
            des = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(des);

        //绘制
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // CLAMP repeats the edge pixels wherever the drawn area extends past the source.
        config.a(bitmapShader);
        config.a(canvas);

        // Wraps the output so Glide can return it to the same pool when the resource is released.
        Resource<Bitmap> result = BitmapResource.obtain(des, pool);
        AppMethodBeat.o(23940);
        return result;
    }

    /**
     * 是否是圆
     */
    public YppTransformation setCircle(boolean isCircle) {
    AppMethodBeat.i(23941);
    config.a(isCircle);
        AppMethodBeat.o(23941);
        return this;
    }

    /**
     * 是否是椭圆
     */
    public YppTransformation setOval(boolean oval) {
        AppMethodBeat.i(23943);
        config.b(oval);
        AppMethodBeat.o(23943);
        return this;
    }

    /**
     * 设置图片圆角
     */
    public YppTransformation setRadius(float radius) {
    AppMethodBeat.i(23945);
    config.a(radius);
        AppMethodBeat.o(23945);
        return this;
    }

    /**
     * 设置图片圆角
     */
    public YppTransformation setCornersRounded(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
    AppMethodBeat.i(23946);
    config.a(leftTop, rightTop, leftBottom, rightBottom);
        AppMethodBeat.o(23946);
        return this;
    }

    /**
     * 边框颜色
     */
    public YppTransformation setBorderColor(int color) {
    AppMethodBeat.i(23947);
    config.a(color);
        AppMethodBeat.o(23947);
        return this;
    }

    /**
     * 边框宽度
     */
    public YppTransformation setBorderWidth(float widthDP) {
    AppMethodBeat.i(23948);
    config.b(widthDP);
        AppMethodBeat.o(23948);
        return this;
    }

    /**
     * 图片与边框缩放类型
     */
    public YppTransformation setScaleType(ImageView.ScaleType scaleType) {
    AppMethodBeat.i(23950);
    config.a(scaleType);
        AppMethodBeat.o(23950);
        return this;
    }


    /**
     * Compares each given setting with the value read from config, one by one, using exact float
     * equality for the float arguments, so 2.0 and 1.9999 do not match.
     */
    public boolean matches(boolean isOval, float radius, boolean[] cornerRoundeds, float borderWidth, int borderColor) {
        AppMethodBeat.i(23952);
        boolean matches = config.b() == isOval
                && config.d() == radius
                && config.e()[ShapeConfig.a] == cornerRoundeds[ShapeConfig.a]
                && config.e()[ShapeConfig.b] == cornerRoundeds[ShapeConfig.b]
                && config.e()[ShapeConfig.c] == cornerRoundeds[ShapeConfig.c]
                && config.e()[ShapeConfig.d] == cornerRoundeds[ShapeConfig.d]
                && config.f() == borderWidth
                && config.g() == borderColor;
        AppMethodBeat.o(23952);
        return matches;
    }

    @Override
    public String toString() {
    AppMethodBeat.i(23953);
    // Text for debugging; the four corner flags are printed under the same label.
    String yppTransformation = "YppTransformation(mRadius=" + config.d() + ", mCornersRounded=" + config.e()[ShapeConfig.a] + ", mCornersRounded=" + config.e()[ShapeConfig.b] +
                ", mCornersRounded=" + config.e()[ShapeConfig.c] + ", mCornersRounded=" + config.e()[ShapeConfig.d] + ", mBorderColor=" + config.g() + ", mBorderWidth=" + config.f() + ", isCircle=" + config.b() + ")";
        AppMethodBeat.o(23953);
        return yppTransformation;
    }

    @Override
    public boolean equals(Object obj) {
    AppMethodBeat.i(23954);
    if (!(obj instanceof YppTransformation)) {
            AppMethodBeat.o(23954);
            return false;
        }
        ShapeConfig config = ((YppTransformation) obj).config;

        // Reads the same config values as updateDiskCacheKey and compares them exactly, so equal
        // objects produce identical disk keys.
        boolean z = config.d() == this.config.d()
                && config.e()[ShapeConfig.a] == this.config.e()[ShapeConfig.a]
                && config.e()[ShapeConfig.b] == this.config.e()[ShapeConfig.b]
                && config.e()[ShapeConfig.c] == this.config.e()[ShapeConfig.c]
                && config.e()[ShapeConfig.d] == this.config.e()[ShapeConfig.d]
                && config.g() == this.config.g()
                && config.f() == this.config.f()
                && config.b() == this.config.b();
        AppMethodBeat.o(23954);
        return z;
    }

    @Override
    public int hashCode() {
    AppMethodBeat.i(23955);
    AppMethodBeat.o(23955);
    // A constant keeps the equals/hashCode contract because equal objects trivially share it;
    // every instance lands in one bucket and equals decides.
    return 1091686066;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    AppMethodBeat.i(23956);
    // Concatenates ID with the config values in a fixed order; changing that order or the set of
    // values changes every key, and earlier cached results are missed.
    StringBuilder str = new StringBuilder(ID + config.d() + config.e()[ShapeConfig.a] + config.e()[ShapeConfig.b] +
                config.e()[ShapeConfig.c] + config.e()[ShapeConfig.d] + config.g() + config.f() + config.b());
        messageDigest.update(str.toString().getBytes(CHARSET));
        AppMethodBeat.o(23956);
    }


}
