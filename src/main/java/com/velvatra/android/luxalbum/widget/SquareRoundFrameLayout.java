/*
 * A square FrameLayout that rounds its four corners by erasing them after the children draw.
 * dispatchDraw opens an offscreen layer and lets the children draw into it. It then fills the area
 * outside each corner's quarter circle with a DST_OUT paint, which removes those pixels, and
 * restores the layer onto the canvas. Each radius is 2 converted by DensityUtils2.toPx, and a
 * corner whose radius is 0 or less is skipped.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

public class SquareRoundFrameLayout extends FrameLayout {

    /**
     * Each corner's radius in pixels, set once when the view is created.
     */
    private float topLeftRadius = DensityUtils2.toPx(2.0F);
    private float topRightRadius = DensityUtils2.toPx(2.0F);
    private float bottomLeftRadius = DensityUtils2.toPx(2.0F);
    private float bottomRightRadius = DensityUtils2.toPx(2.0F);

    private Paint cornerPaint;
    private Paint layerPaint;

    public SquareRoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SquareRoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(15281);
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where this paint is transparent, so the opaque fill
        // clears what the children drew; the white color itself never shows.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // This paint has no transfer mode, so restore composites the layer normally.
        layerPaint.setXfermode(null);
        AppMethodBeat.o(15281);
    }

    /**
     * Uses the width spec for both axes, so the layout comes out square just like
     * SquareFrameLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(15283);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        AppMethodBeat.o(15283);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer limits the erasing to the children's pixels. Drawing with DST_OUT
        // straight onto the canvas would also clear whatever was drawn beneath this view.
        AppMethodBeat.i(15285);

        // 保存图层
        canvas.saveLayer(
                new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                layerPaint,
                Canvas.ALL_SAVE_FLAG
        );

        // 绘制子视图
        super.dispatchDraw(canvas);

        // 绘制四个角
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        // 再次绘制左上角
        Path path = new Path();
        path.moveTo(0, topLeftRadius);
        path.lineTo(0, 0);
        path.lineTo(topLeftRadius, 0);
        path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
        // Restore must come after all the corner fills; it pops the layer and blends the rounded
        // result onto the canvas.
        canvas.restore();
        AppMethodBeat.o(15285);
    }

    /**
     * Fills the region between the corner point and the arc. The path goes from (0,r) up to (0,0)
     * and across to (r,0), then follows the arc of the oval (0,0,2r,2r) from its top point,
     * sweeping -90 degrees to its left point. For example, r = 4 clears a 4 x 4 square minus a
     * quarter disc centred at (4,4).
     */
    private void drawTopLeftCorner(Canvas canvas) {
        AppMethodBeat.i(15287);
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
        AppMethodBeat.o(15287);
    }

    /**
     * The corner point is (w,0). The arc of the oval in the top-right 2r square starts at its
     * right point and sweeps -90 degrees to its top point.
     */
    private void drawTopRightCorner(Canvas canvas) {
        AppMethodBeat.i(15289);
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
        AppMethodBeat.o(15289);
    }

    /**
     * The corner point is (0,h). The arc starts at the oval's bottom point (90 degrees) and sweeps
     * +90 degrees to its left point.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        AppMethodBeat.i(15291);
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
        AppMethodBeat.o(15291);
    }

    /**
     * The corner point is (w,h). The arc starts at the oval's right point (0 degrees) and sweeps
     * +90 degrees to its bottom point.
     */
    private void drawBottomRightCorner(Canvas canvas) {
        AppMethodBeat.i(15293);
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
        AppMethodBeat.o(15293);
    }
}
