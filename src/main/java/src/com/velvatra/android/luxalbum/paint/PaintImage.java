/*
 * Draws a photo with freehand strokes and mosaic strokes over it, and keeps those strokes for
 * undo. layoutImage fits the bitmap inside the view to give imageRect, the area used for clipping
 * and drawing. It then rebuilds a small downscaled copy that serves as the mosaic texture. Strokes
 * go into two lists and get numbers from one shared counter, so undo can find the latest stroke
 * across both lists. drawMosaicLayer must be paired with applyMosaic, which takes the save count
 * it returns. Every change to the stroke lists runs the onChange callback.
 */
package com.velvatra.android.luxalbum.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.velvatra.lux.utils.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

public class PaintImage {
    private static final String TAG = "PaintImage";
    /**
     * Run after each stroke is added, undone or cleared.
     */
    private final Runnable onChange;
    /**
     * Bitmap bounds in view coordinates, set by layoutImage; the same object is returned by
     * getImageRect.
     */
    private final RectF imageRect = new RectF();
    private PaintMode mode = PaintMode.DOODLE;
    private Bitmap sourceBitmap;
    /**
     * Low-resolution copy of sourceBitmap, created only in MOSAIC mode and cleared on every
     * layout.
     */
    private Bitmap mosaicBitmap;
    private final Paint strokePaint;
    private Paint mosaicPaint;
    private final List<PaintStroke> doodleStrokes = new ArrayList<>();
    private final List<PaintStroke> mosaicStrokes = new ArrayList<>();
    private int viewWidth;
    private int viewHeight;
    /**
     * SRC_IN keeps the mosaic bitmap only where the layer already holds stroke pixels.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * Next order value, shared by both lists so that orders stay unique and increasing.
     */
    private int strokeCounter = 0;

    public PaintImage(Runnable onChange) {
        this.onChange = onChange;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Sizes of zero or below are replaced by screen dimensions when layoutImage runs.
     */
    void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        this.layoutImage();
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        sourceBitmap = bitmap;
        // Strokes from the previous bitmap are dropped along with the order counter.
        reset();
        layoutImage();
    }

    private void reset() {
        doodleStrokes.clear();
        mosaicStrokes.clear();
        strokeCounter = 0;
        onChange.run();
    }

    public PaintMode getMode() {
        return mode;
    }

    public void setMode(PaintMode mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        // The texture is built here and cached while mosaicBitmap stays non-null.
        if (mode == PaintMode.MOSAIC) {
            updateMosaicBitmap();
        }
    }

    public boolean isMosaicEmpty() {
        return mosaicStrokes.isEmpty();
    }

    public boolean isDoodleEmpty() {
        return doodleStrokes.isEmpty();
    }

    // 撤销最后添加的一笔（按添加顺序比较涂鸦与马赛克）
    public void undo() {

        // With both lists non-empty, the higher order is newer: a last doodle of 5 against a last
        // mosaic of 3 removes the doodle. Orders are never equal, so the else branch means the
        // mosaic is newer. With both lists empty, nothing happens and onChange is not run.
        if (!doodleStrokes.isEmpty() && !mosaicStrokes.isEmpty()) {
            int automosaicId = doodleStrokes.get(doodleStrokes.size() - 1).order;
            int mosaicId = mosaicStrokes.get(mosaicStrokes.size() - 1).order;

            if (automosaicId > mosaicId) {
                doodleStrokes.remove(doodleStrokes.size() - 1);
            } else {
                mosaicStrokes.remove(mosaicStrokes.size() - 1);
            }
            onChange.run();

        } else {
            if (!doodleStrokes.isEmpty()) {
                doodleStrokes.remove(doodleStrokes.size() - 1);
                onChange.run();
            } else {
                if (!mosaicStrokes.isEmpty()) {
                    mosaicStrokes.remove(mosaicStrokes.size() - 1);
                    onChange.run();

                }
            }

        }
    }

    private void updateMosaicBitmap() {
        if (mosaicBitmap == null) {
            if (sourceBitmap == null || sourceBitmap.isRecycled()) return;
            if (mode == PaintMode.MOSAIC) {
                // Each mosaic cell covers about 50 view pixels; a 1080x810 imageRect gives 22x16
                // (21.6 and 16.2 rounded), and each side is at least 8.
                int scaleBaseSize = 50;
                int mosaicWidth = Math.round(imageRect.width() / scaleBaseSize);
                int mosaicHeight = Math.round(imageRect.height() / scaleBaseSize);
                mosaicWidth = Math.max(mosaicWidth, 8);
                mosaicHeight = Math.max(mosaicHeight, 8);
                // Drawing this small bitmap stretched over imageRect produces the blocks;
                // filtering is off for the downscale.
                mosaicBitmap = Bitmap.createScaledBitmap(sourceBitmap, mosaicWidth, mosaicHeight, false);
            }
        }
    }


    private void layoutImage() {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        // 剪裁参数
        if (viewWidth <= 0) {
            viewWidth = DensityUtils2.getScreenWidth();
        }
        if (viewHeight <= 0) {
            viewHeight = DensityUtils2.getScreenHeight();
        }
        // Fit to the view width first, then to the height if the result is too tall. In a
        // 1080x1920 view, a 4000x3000 bitmap gives clipH = floor(1080*3000/4000) = 810, and the
        // rect is centred from 555 to 1365.
        float clipW = viewWidth;
        float clipH = (float) Math.floor(clipW * sourceBitmap.getHeight() / sourceBitmap.getWidth());
        if (clipH > viewHeight) {
            clipH = viewHeight;
            clipW = (float) Math.floor(clipH * sourceBitmap.getWidth() / sourceBitmap.getHeight());
        }

        imageRect.set(viewWidth / 2f - clipW / 2f, viewHeight / 2f - clipH / 2f, viewWidth / 2f + clipW / 2f, viewHeight / 2f + clipH / 2f);
        // The old texture depends on the old imageRect size. The identity check keeps the source
        // from being recycled when both fields point to the same bitmap.
        if (mosaicBitmap != null && mosaicBitmap != sourceBitmap) {
            mosaicBitmap.recycle();
        }
        // Cleared so that updateMosaicBitmap builds a new texture for the current rect.
        mosaicBitmap = null;
        this.updateMosaicBitmap();
    }

    public RectF getImageRect() {
        return imageRect;
    }

    /**
     * A stroke with any mode other than DOODLE or MOSAIC is not stored and gets no order.
     */
    public void addStroke(PaintStroke paintStroke) {
        if (paintStroke == null) return;
        switch (paintStroke.getMode()) {
            case DOODLE:
                paintStroke.order = strokeCounter++;
                doodleStrokes.add(paintStroke);
                onChange.run();
                break;
            case MOSAIC:
                paintStroke.order = strokeCounter++;
                mosaicStrokes.add(paintStroke);
                onChange.run();
                break;
        }
    }

    public void drawImage(Canvas canvas) {
        // The clip is set before the null check and stays on the canvas, so later drawing is kept
        // inside imageRect.
        canvas.clipRect(imageRect);
        if (sourceBitmap == null || sourceBitmap.isRecycled()) return;
        canvas.drawBitmap(sourceBitmap, null, imageRect, null);
    }

    //  用一张覆盖住全部内容的图层，在这张图层上画马赛克
    public int drawMosaicLayer(Canvas canvas) {
        // The offscreen layer gets the mosaic stroke shapes, drawn with strokePaint, which act as
        // the mask for applyMosaic.
        int count = canvas.saveLayer(imageRect, null, Canvas.ALL_SAVE_FLAG);
        if (!isMosaicEmpty()) {
            canvas.save();
            for (PaintStroke paintStroke : mosaicStrokes) {
                paintStroke.drawMosaic(canvas, strokePaint);
            }
            canvas.restore();
        }
        return count;
    }

    /**
     * 马赛克蒙板贴图，绘制到马赛克图层上
     */
    public void applyMosaic(Canvas canvas, int count) {
        // This rebuild still happens only in MOSAIC mode; in other modes the layer is restored
        // without a texture.
        if (mosaicBitmap == null || mosaicBitmap.isRecycled()) {
            this.updateMosaicBitmap();
        }

        if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
            mosaicPaint.setXfermode(xfermode);
            canvas.drawBitmap(mosaicBitmap, null, imageRect, mosaicPaint);
            // The xfermode is removed so that mosaicPaint does not keep it.
            mosaicPaint.setXfermode(null);
        }
        // Restoring to the layer count composites the masked mosaic onto the canvas.
        canvas.restoreToCount(count);
    }

    /**
     * 绘制自由绘制的内容
     *
     * @param canvas
     */
    public void drawDoodles(Canvas canvas) {
        if (!isDoodleEmpty()) {
            canvas.save();
            for (PaintStroke paintStroke : doodleStrokes) {
                paintStroke.drawDoodle(canvas, strokePaint);
            }
            canvas.restore();
        }
    }

    public void onTouchDown(float x, float y) {

    }

    public void onTouchMove(float x, float y) {

    }

    /**
     * This also recycles the caller's source bitmap, so that bitmap cannot be drawn afterwards.
     */
    public void recycleBitmaps() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
            mosaicBitmap.recycle();
        }
    }

    /**
     * Releases both bitmaps when the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        recycleBitmaps();
    }
}
