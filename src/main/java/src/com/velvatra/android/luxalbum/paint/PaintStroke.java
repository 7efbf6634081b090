/*
 * Holds one drawn path with its mode, colour and width, plus the order number that PaintImage
 * assigns. Widths come from the dp constants through DensityUtils2.dpToPx. Each draw method draws
 * only when the stroke's mode matches. Before drawing, it sets up the shared Paint it is given.
 */
package com.velvatra.android.luxalbum.paint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.velvatra.lux.utils.DensityUtils2;

class PaintStroke {

    /**
     * The constructors set this to -1; PaintImage.addStroke replaces it with the next counter
     * value.
     */
    int order;

    private int color = Color.BLACK;

    private PaintMode mode = PaintMode.DOODLE;

    /**
     * Values in dp; they are converted with DensityUtils2.dpToPx wherever a width is set.
     */
    public static final float DOODLE_WIDTH = 6;
    public static final float MOSAIC_WIDTH = 24;

    private float strokeWidth;

    protected Path path;

    public PaintStroke() {
        this.order = -1;
        this.path = new Path();
    }

    public PaintStroke(PaintMode paintMode, Path path, int color, float strokeWidth) {
        this.order = -1;
        this.path = path;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.mode = paintMode;
    }

    public PaintStroke(PaintMode paintMode, Path path, int color) {
        // The width is chosen from the mode: 24 dp for mosaic, otherwise 6 dp.
        this(paintMode, path, color, DensityUtils2.dpToPx(paintMode == PaintMode.MOSAIC ? MOSAIC_WIDTH : DOODLE_WIDTH));
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PaintMode getMode() {
        return this.mode;
    }

    /**
     * Any width scaled earlier is replaced; a mode other than these two gets width 0.
     */
    public void setMode(PaintMode mode) {
        this.mode = mode;
        if(mode == PaintMode.MOSAIC){
            this.strokeWidth = DensityUtils2.dpToPx(MOSAIC_WIDTH);
        }else if (mode == PaintMode.DOODLE){
            this.strokeWidth = DensityUtils2.dpToPx(DOODLE_WIDTH);
        }else {
            this.strokeWidth = 0;
        }
    }

    /**
     * Multiplies the current stored width, so repeated calls compound.
     */
    public void scaleWidth(float scale){
    this.strokeWidth = this.strokeWidth * scale;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }


    public void drawDoodle(Canvas canvas, Paint paint){
        if(mode == PaintMode.DOODLE) {
            // The shared paint keeps this colour, width and path effect after the call returns.
            // The corner radius uses the raw constant, not a pixel conversion.
            paint.setColor(color);
            paint.setStrokeWidth(DensityUtils2.dpToPx(DOODLE_WIDTH));
            paint.setPathEffect(new CornerPathEffect(DOODLE_WIDTH));
            canvas.drawPath(this.path, paint);
        }
    }

    public void drawMosaic(Canvas canvas, Paint paint){
        if(mode == PaintMode.MOSAIC){
            // No colour is set here. Under SRC_IN in PaintImage.applyMosaic, only the alpha these
            // pixels leave in the layer decides where the texture shows.
            paint.setStrokeWidth(DensityUtils2.dpToPx(MOSAIC_WIDTH));
            paint.setPathEffect(new CornerPathEffect(MOSAIC_WIDTH));
            canvas.drawPath(this.path, paint);
        }

    }

    /**
     * Changes this stroke's path in place.
     */
    public void transform(Matrix matrix){
        this.path.transform(matrix);
    }
}
