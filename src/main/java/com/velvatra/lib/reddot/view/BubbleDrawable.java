/*
 * A Drawable that fills a rounded rectangle plus a triangular pointer on its top or bottom edge,
 * aligned left, center or right. The rectangle gives up pointerHeight of the bounds on the pointer
 * side, and getPadding reports that same height. The corner radius tracks half the bounds height.
 * Setters only store values and invalidate; draw recomputes the rectangle and the pointer path
 * from the current bounds each time.
 */
package com.velvatra.lib.reddot.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BubbleDrawable extends Drawable {
    public static final int LOCATION_TOP = 0x01;
    public static final int LOCATION_BOTTOM = 0x02;
    public static final int ALIGN_LEFT = 0x00;
    public static final int ALIGN_CENTER = 0x01;
    public static final int ALIGN_RIGHT = 0x02;

    @IntDef({LOCATION_TOP, LOCATION_BOTTOM})
    public @interface PointerLocation {}

    @IntDef({ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT})
    public @interface PointerAlign {}

    private Paint paint;
    private Path path;
    private int pointerAlign = ALIGN_CENTER;
    private int pointerLocation = LOCATION_BOTTOM;
    private int pointerWidth;
    private int pointerHeight;
    private float cornerRadius;
    /**
     * While true, each bounds change resets cornerRadius to half the height, replacing any value
     * from setCornerRadius.
     */
    private boolean autoRadius = true;

    public BubbleDrawable(@PointerLocation int location , @PointerAlign int align) {
        pointerLocation = location;
        pointerAlign = align;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public BubbleDrawable(@PointerAlign int align) {
        this(LOCATION_BOTTOM, align);
    }

    public void setFillColor(@ColorInt int fillColor) {
        paint.setColor(fillColor);
        this.invalidateSelf();
    }

    public void setPointerLocation(@PointerLocation int location) {
        pointerLocation = location;
        this.invalidateSelf();
    }

    public void setPointerAlign(@PointerAlign int align) {
        pointerAlign = align;
        this.invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.invalidateSelf();
    }

    public void setPointerSize(int width, int height) {
        pointerWidth = width;
        pointerHeight = height;
        this.invalidateSelf();
    }

    /**
     * Traces the pointer triangle: it starts at the left end of the base on the rectangle edge,
     * runs right by pointerWidth, goes to the apex at the bounds edge, and returns. With 60x24
     * bounds, a 12x6 bottom pointer and center alignment, the points are (24,18), (36,18) and
     * (30,24).
     */
    private void buildPath() {
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(computePointerX(),
                pointerLocation == LOCATION_BOTTOM ? getBounds().height() - pointerHeight : pointerHeight);
        path.rLineTo(pointerWidth, 0);
        path.rLineTo(-(pointerWidth / 2), pointerLocation == LOCATION_BOTTOM ? pointerHeight : -pointerHeight);
        path.rLineTo(-(pointerWidth / 2), pointerLocation == LOCATION_BOTTOM ? -pointerHeight : pointerHeight);
        path.close();
    }

    private float computePointerX() {
        float x = 0;
        switch (pointerAlign) {
            case ALIGN_CENTER:
                // Integer division, so an odd width or pointer width rounds down.
                x = getBounds().width() / 2 - pointerWidth / 2;
                break;
            case ALIGN_LEFT:
                // Left and right positions sit 0.9 of the corner radius in from the side edge.
                x = cornerRadius * 0.9f;
                break;
            case ALIGN_RIGHT:
                x = getBounds().width() - cornerRadius * 0.9f - pointerWidth;
                break;
        }
        return x;
    }

    private float computeRectTop() {
        return pointerLocation == LOCATION_BOTTOM ? 0 : pointerHeight;
    }

    private float computeRectBottom() {
        return pointerLocation == LOCATION_BOTTOM ? getBounds().height() - pointerHeight : getBounds().height();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Both shapes use the same paint, so they fill as one bubble; the path is rebuilt on every
        // draw.
        RectF rectF = new RectF(0, computeRectTop(), getBounds().width(), computeRectBottom());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        buildPath();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {}

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        super.getPadding(padding);
        // Adds the pointer height to the padding on the pointer side so that content keeps off the
        // pointer; returning true reports that padding exists.
        if (pointerLocation == LOCATION_BOTTOM) {
            padding.bottom += pointerHeight;
        } else {
            padding.top += pointerHeight;
        }
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (autoRadius) {
            // Uses the full bounds height, pointer included; bounds 24px high give a 12px radius.
            setCornerRadius(bounds.height() / 2.0f);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
