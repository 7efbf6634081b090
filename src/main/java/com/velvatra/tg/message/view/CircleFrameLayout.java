/*
 * FrameLayout that rounds its corners by drawing its children into an offscreen layer and then
 * erasing the area outside each corner arc. dispatchDraw opens the layer, draws the children,
 * draws an optional ring border, cuts the four corners with a DST_OUT paint, and composites the
 * layer back on restore. Radius, stroke width and stroke color come from XML attributes; without
 * them the radius is 0 and nothing is cut. The border is drawn only for a square whose radius
 * equals half its width, that is, a full circle.
 */
package com.velvatra.tg.message.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.tg.message.MessageResources;

public class CircleFrameLayout extends FrameLayout {
    private Paint clearPaint;
    private Paint cornerPaint;
    private float radius;
    private float strokeWidth;
    private int strokeColor;

    public CircleFrameLayout(Context context) {
        this(context, null);
    }

    public CircleFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        AppMethodBeat.i(23072);
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, MessageResources.Styleable.CircleFrameLayout);
            // getDimension returns pixels; a missing attribute gives 0, and a missing color falls
            // back to -1, opaque white.
            this.radius = obtainStyledAttributes.getDimension(MessageResources.Styleable.CircleFrameLayout_cornerRadius, 0.0f);
            this.strokeWidth = obtainStyledAttributes.getDimension(MessageResources.Styleable.CircleFrameLayout_strokeWidth, 0.0f);
            this.strokeColor = obtainStyledAttributes.getColor(MessageResources.Styleable.CircleFrameLayout_strokeColor, -1);
            obtainStyledAttributes.recycle();
        }
        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(-1);
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the layer's pixels wherever this opaque paint covers, so filling a corner
        // shape erases what the children drew there; only the paint's alpha matters, not its
        // color.
        this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.clearPaint = new Paint();
        // Used only to open the layer, so the layer composites back with normal source-over
        // blending.
        this.clearPaint.setXfermode(null);
        AppMethodBeat.o(23072);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        AppMethodBeat.i(23073);
        // The layer has to open before the children draw: the corner erasing then removes only
        // pixels in this layer, never what the parent drew behind this view.
        canvas.saveLayer(new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight()), this.clearPaint, 31);
        super.dispatchDraw(canvas);
        // The border is drawn before the corners are cut, so the corner cuts trim it as well.
        drawBorder(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
        AppMethodBeat.o(23073);
    }

    private void drawBorder(Canvas canvas) {
        AppMethodBeat.i(23075);
        // Exact float comparison against integer-divided width: for a width of 101, only a radius
        // of exactly 50.0 qualifies.
        if (this.strokeWidth != 0.0f && getWidth() == getHeight() && this.radius == ((float) (getWidth() / 2))) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(this.strokeWidth);
            paint.setColor(this.strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centered on a circle of radius width/2, so its outer half falls in the
            // corner regions erased next, leaving a visible ring about strokeWidth/2 wide.
            canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) (getWidth() / 2), paint);
        }
        AppMethodBeat.o(23075);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        AppMethodBeat.i(23077);
        // Each corner path runs along two outer edges from the corner point, then follows the
        // radius-2r oval arc back to where it began, enclosing just the area outside the rounded
        // corner; for r=20 that is (0,20) to (0,0) to (20,0), then an arc back to (0,20).
        if (this.radius > 0.0f) {
            Path path = new Path();
            path.moveTo(0.0f, this.radius);
            path.lineTo(0.0f, 0.0f);
            path.lineTo(this.radius, 0.0f);
            float f = this.radius;
            path.arcTo(new RectF(0.0f, 0.0f, f * 2.0f, this.radius * 2.0f), -90.0f, -90.0f);
            path.close();
            canvas.drawPath(path, this.cornerPaint);
        }
        AppMethodBeat.o(23077);
    }

    private void drawTopRightCorner(Canvas canvas) {
        AppMethodBeat.i(23078);
        if (this.radius > 0.0f) {
            int width = getWidth();
            Path path = new Path();
            float f = (float) width;
            path.moveTo(f - this.radius, 0.0f);
            path.lineTo(f, 0.0f);
            path.lineTo(f, this.radius);
            // The arc runs counterclockwise from (width, r) at 0 degrees up to (width-r, 0),
            // starting where the lines ended, so arcTo adds no extra segment.
            path.arcTo(new RectF(f - (this.radius * 2.0f), 0.0f, f, this.radius * 2.0f), 0.0f, -90.0f);
            path.close();
            canvas.drawPath(path, this.cornerPaint);
        }
        AppMethodBeat.o(23078);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        AppMethodBeat.i(23080);
        if (this.radius > 0.0f) {
            int height = getHeight();
            Path path = new Path();
            float f = (float) height;
            path.moveTo(0.0f, f - this.radius);
            path.lineTo(0.0f, f);
            path.lineTo(this.radius, f);
            float f2 = this.radius;
            // The arc runs clockwise from (r, height) at 90 degrees to (0, height-r), closing the
            // bottom-left corner shape.
            path.arcTo(new RectF(0.0f, f - (f2 * 2.0f), this.radius * 2.0f, f), 90.0f, 90.0f);
            path.close();
            canvas.drawPath(path, this.cornerPaint);
        }
        AppMethodBeat.o(23080);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        AppMethodBeat.i(23082);
        if (this.radius > 0.0f) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            float f = (float) width;
            float f2 = f - this.radius;
            float f3 = (float) height;
            path.moveTo(f2, f3);
            path.lineTo(f, f3);
            path.lineTo(f, f3 - this.radius);
            float f4 = this.radius;
            // The arc runs from (width, height-r) at 0 degrees clockwise to (width-r, height),
            // closing the bottom-right corner shape.
            path.arcTo(new RectF(f - (2.0f * f4), f3 - (f4 * 2.0f), f, f3), 0.0f, 90.0f);
            path.close();
            canvas.drawPath(path, this.cornerPaint);
        }
        AppMethodBeat.o(23082);
    }
}
