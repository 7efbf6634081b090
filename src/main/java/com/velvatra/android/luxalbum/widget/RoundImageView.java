/*
 * Clips an image view to a rounded rectangle whose corner size comes from the radius XML
 * attribute. The view's size is cached in onLayout and used in onDraw to build a clip path before
 * the image is drawn. Below API level 18 the view uses a software layer, because clipPath is not
 * supported on hardware-accelerated canvases there.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;
import resource.AlbumResIds;

/**
 * 圆角ImageView，API 18以下使用软件绘制
 */
public class RoundImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * 圆角大小
     */

    private int radius = 0;
    float height;
    float width;

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(15045);
        readAttributes(context, attrs);
        AppMethodBeat.o(15045);
    }

    public RoundImageView(Context context) {
        this(context, null);
        AppMethodBeat.i(15039);
        readAttributes(context, null);
        AppMethodBeat.o(15039);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        AppMethodBeat.i(15042);
        readAttributes(context, attrs);
        AppMethodBeat.o(15042);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        AppMethodBeat.i(15046);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, AlbumResIds.StyleableIds.RoundImageView);
            // The attribute is an integer that is passed through DensityUtils2.toPx; without
            // attributes, radius stays 0.
            radius = DensityUtils2.toPx(ta.getInt(AlbumResIds.StyleableIds.RoundImageView_radius, 0));
            ta.recycle();
        }
        if (android.os.Build.VERSION.SDK_INT < 18) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        AppMethodBeat.o(15046);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(15049);
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw. Both values stay 0 until the first layout, and while height is 0 the
        // clip is skipped.
        width = getWidth();
        height = getHeight();
        AppMethodBeat.o(15049);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(15053);
        if (width >= radius && height > radius) {
            float x2 = width;
            float y2 = height;
            Path clippath = new Path();

            clippath.moveTo(radius, 0);
            clippath.lineTo(width - radius, 0);
            clippath.quadTo(x2, 0, x2, radius);
            clippath.lineTo(width, height - radius);
            clippath.quadTo(x2, y2, x2 - radius, y2);
            clippath.lineTo(radius, height);
            clippath.quadTo(0, y2, 0, y2 - radius);
            clippath.lineTo(0, radius);
            clippath.quadTo(0, 0, radius, 0);
            canvas.clipPath(clippath);
        }
        super.onDraw(canvas);
        AppMethodBeat.o(15053);
    }
}
