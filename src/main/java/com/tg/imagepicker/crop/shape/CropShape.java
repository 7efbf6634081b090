package com.tg.imagepicker.crop.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.tg.imagepicker.crop.CropIwaView;
import com.tg.imagepicker.crop.config.CropConfig;
import com.tg.imagepicker.crop.config.CropConfigListener;

/**
 * The shape of the cropping bounds can be customized by extending this class. Shapes must
 * implement {@link #drawFill(Canvas, RectF, Paint)} which will make the transparent hole above the
 * bitmap. {@link #drawBorder(Canvas, RectF, Paint)} will be given a bounds that will wrap around
 * the mask.
 *
 * In addition, if any CropShape wishes to display a grid, it will either have to override
 * {@link #drawGrid(Canvas, RectF, Paint)} or rely on the default grid, which is drawn when the
 * config enables it.
 */
public abstract class CropShape implements CropConfigListener {
    // Drawing
    private Paint clearPaint;
    /**
     * Paint roles don't follow the names: borderPaint takes the grid color and width and is passed
     * to drawGrid, innerBorderPaint takes the border settings, gridPaint takes the corner settings
     * used by drawCorner.
     */
    private Paint borderPaint;
    private Paint innerBorderPaint;
    private Paint gridPaint;

    protected CropConfig config;

    /**
     * Create a shape for the given {@link CropIwaView}
     */
    public CropShape(CropIwaView cropIwaView) {
        // The view's config must already exist; it is read once and kept.
        this(cropIwaView.getConfig());
    }

    public CropShape(CropConfig config) {
        this.config = config;

        // Create the clear paint that we'll be using to cut out the bitmap so that it appears to be
        // a "Hole" in the UI
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases the overlay under the fill so the image below shows through the hole.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Creates the grid painter that will be used to draw its borders and grid pattern
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.SQUARE);

        // Copies anti-alias, stroke style and square cap from borderPaint; updatePaints then
        // overwrites color and width.
        innerBorderPaint = new Paint(borderPaint);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);

        // Must run after all three paints exist, since it sets values on each.
        updatePaints();
    }

    /**
     * <p>Draw this shape on the given {@link Canvas} within the given bounds. This will first
     * draw the fill with the clear paint so that it will erase the existing bitmap there.</p>
     *
     * <p>If the config enables the grid, it will then draw the grid within the mask area using
     * the {@link #borderPaint} instance. Finally the border is drawn with
     * {@link #innerBorderPaint}.</p>
     */
    public final void draw(Canvas canvas, RectF maskBounds) {
        // Draw the fill that houses the border
        drawFill(canvas, maskBounds, clearPaint);

        // If a grid pattern is to be drawn, draw it now
        if (config.shouldDrawGrid()) {
            // The fill runs first because the CLEAR paint would erase any grid or border lines
            // already drawn inside the bounds.
            drawGrid(canvas, maskBounds, borderPaint);
        }

        // Draw the outer border
        drawBorder(canvas, maskBounds, innerBorderPaint);
    }

    protected abstract void drawFill(Canvas canvas, RectF maskBounds, Paint paint);

    protected abstract void drawBorder(Canvas canvas, RectF maskBounds, Paint paint);

    /**
     * Draws an L from (x, y): a horizontal arm of len and a vertical arm of border. Negative
     * values point the arms left or up.
     */
    public void drawCorner(Canvas canvas, float x, float y, float len, float border) {
        //画水平部分
        canvas.drawLine(x, y, x + len, y, gridPaint);
        //画竖直部分
        canvas.drawLine(x, y, x, y + border, gridPaint);
    }

    public Paint getGridPaint() {
        return gridPaint;
    }

    public Paint getBorderPaint() {
        return borderPaint;
    }

    public Paint getInnerBorderPaint() {
        return innerBorderPaint;
    }

    protected void drawGrid(Canvas canvas, RectF maskBounds, Paint paint) {
        // Spacing is about a third of the bounds, e.g. a 300px-wide mask gives w = 99.9 and lines
        // at left + 99.9 and left + 199.8.
        float w = maskBounds.width() * 0.333F;
        float h = maskBounds.height() * 0.333F;

        float xCol = maskBounds.left;
        float yRow = maskBounds.top;
        // Two passes give two lines each way, splitting the mask into 3x3 cells.
        for (int i = 0; i < 2; i++) {
            xCol += w;
            yRow += h;
            // Draw vertical
            canvas.drawLine(xCol, maskBounds.top, xCol, maskBounds.bottom, paint);

            // Draw horizontal
            canvas.drawLine(maskBounds.left, yRow, maskBounds.right, yRow, paint);
        }
    }

    /**
     * Re-reads the config into the paints so changed colors and widths show on the next draw.
     */
    @Override
    public void onConfigChanged() {
        updatePaints();
    }

    private void updatePaints() {
        gridPaint.setStrokeWidth(config.getCornerStrokeWidth());
        gridPaint.setColor(config.getCornerColor());

        borderPaint.setColor(config.getGridColor());
        borderPaint.setStrokeWidth(config.getGridStrokeWidth());

        innerBorderPaint.setColor(config.getBorderColor());
        innerBorderPaint.setStrokeWidth(config.getBorderStrokeWidth());
    }

    /**
     * Create an instance of a mask to apply to the resulting bitmap. This will be used when
     * retrieving the bitmap to ensure that the transparent hole in the bitmap is either removed or
     * made transparent.
     */
    public abstract CropIwaShapeMask createMask();

}
