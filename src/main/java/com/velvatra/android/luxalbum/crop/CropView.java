/*
 * Works from two rectangles. crop holds the area as 0 to 1 fractions of the turned image, and
 * imageRect is where fitContent placed that turned image on screen. fitContent sizes, rotates and
 * mirrors the child ImageView to cover imageRect and trims the area to aspectRatio. The getCrop
 * values, dispatchDraw, onTouchEvent and getResult convert between the two rectangles, and each
 * returns early or does nothing until setBitmap has given it a bitmap. flip, reset, resetCrop and
 * a finished drag report through notifyChange.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvatra.android.luxalbum.helper.AlbumConfig;

/**
 * Shows one bitmap fitted into the view and a crop area over it. The area is kept as a fraction of
 * the turned (rotated, flipped) image, so layout and rotation changes keep the chosen part;
 * getResult cuts that part out of the turned bitmap. Dragging moves the area.
 */
public class CropView extends FrameLayout {
    /**
     * onChange says whether the state differs from the whole, unturned image; onAdjust is true
     * while a finger drags the area and false once it lifts or is cancelled.
     */
    public interface Listener {
        void onChange(boolean changed);

        void onAdjust(boolean adjusting);
    }

    /**
     * Pixels kept free on the left, right and top of the view; the bottom also keeps
     * bottomPadding.
     */
    private static final float MARGIN = 16f;

    final ImageView contentView;
    boolean animating;
    float aspectRatio;

    private Listener listener;
    private Bitmap bitmap;
    private int orientation;
    private boolean mirrored;
    private boolean freeform = true;
    private float bottomPadding;
    /** The crop area as fractions of the turned image. */
    private final RectF crop = new RectF(0, 0, 1, 1);
    /** Where the turned image lies in the view. */
    private final RectF imageRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        super(context);
        setWillNotDraw(false);
        contentView = new ImageView(context);
        contentView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The child starts at zero size; fitContent gives it its real size and margins once the
        // view has a width.
        addView(contentView, new LayoutParams(0, 0));
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setBitmap(Bitmap bitmap, int orientation, boolean freeform, boolean animated) {
        this.bitmap = bitmap;
        // Brings any angle into 0 to 359, e.g. -90 becomes ((-90 % 360) + 360) % 360 = 270.
        this.orientation = ((orientation % 360) + 360) % 360;
        this.mirrored = false;
        this.freeform = freeform;
        float ratio = AlbumConfig.getInstance().cropRatio;
        // A positive config ratio replaces the current one; otherwise an earlier aspectRatio stays
        // in force.
        if (ratio > 0) {
            aspectRatio = ratio;
        }
        contentView.setImageBitmap(bitmap);
        crop.set(0, 0, 1, 1);
        if (getWidth() == 0) {
            // not laid out yet: fitted on the first draw
            contentView.getViewTreeObserver().addOnPreDrawListener(new CropViewPreDrawListener(this));
        } else {
            resetRotation();
            fitContent(true, false, animated);
        }
    }

    public boolean canCrop() {
        return bitmap != null && !animating;
    }

    public void setFreeform(boolean freeform) {
        this.freeform = freeform;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        fitContent(false, false, true);
    }

    /** Lays the image out for its current orientation and brings the area back onto it. */
    public void rotate() {
        fitContent(true, false, true);
    }

    /** Back to the whole image, unturned. */
    public void reset() {
        orientation = 0;
        mirrored = false;
        crop.set(0, 0, 1, 1);
        fitContent(true, true, true);
        notifyChange();
    }

    public void resetRotation() {
        contentView.setRotation(0);
    }

    public void clearRotation() {
        orientation = 0;
        contentView.setRotation(0);
    }

    public void fitToFrame() {
        fitContent(false, false, true);
    }

    public void resetCrop() {
        crop.set(0, 0, 1, 1);
        fitContent(false, false, true);
        notifyChange();
    }

    public void flip() {
        if (bitmap == null || animating) {
            return;
        }
        // While set, further flips return early and canCrop reports false.
        animating = true;
        mirrored = !mirrored;
        // The area is mirrored with the image, e.g. left 0.1 and right 0.5 become left 0.5 and
        // right 0.9.
        crop.set(1 - crop.right, crop.top, 1 - crop.left, crop.bottom);
        contentView.animate().scaleX(-contentView.getScaleX()).setDuration(200)
                .setListener(new CropViewAnimatorListener(this, false, false, true, true));
        notifyChange();
    }

    public float getCropLeft() {
        return imageRect.left + crop.left * imageRect.width();
    }

    public float getCropTop() {
        return imageRect.top + crop.top * imageRect.height();
    }

    public float getCropWidth() {
        return crop.width() * imageRect.width();
    }

    public float getCropHeight() {
        return crop.height() * imageRect.height();
    }

    /**
     * Refits without animation on each parent layout; layout params are only rewritten when they
     * differ.
     */
    public void onParentLayout() {
        if (bitmap != null) {
            fitContent(false, false, false);
        }
    }

    void fitContent(boolean rotated, boolean flipped, boolean animated) {
        fitContent(rotated, flipped, animated, false);
    }

    /** Places the turned image in the view and makes the area fit it (and the aspect ratio). */
    void fitContent(boolean rotated, boolean flipped, boolean animated, boolean settled) {
        if (bitmap == null) {
            return;
        }
        int[] size = turnedSize();
        float availW = getWidth() - 2 * MARGIN;
        float availH = getHeight() - bottomPadding - 2 * MARGIN;
        if (availW > 0 && availH > 0) {
            // Scales the turned image to fit while keeping its proportions. Take a 1080 by 1920
            // view with bottomPadding 200 and a 3000 by 4000 turned image: availW is 1048, availH
            // is 1688 and scale is min(0.349, 0.422) = 0.349. The image is then 1048 by 1397, with
            // left 16 and top 16 + (1688 - 1397) / 2 ≈ 161.
            float scale = Math.min(availW / size[0], availH / size[1]);
            float w = size[0] * scale;
            float h = size[1] * scale;
            float left = (getWidth() - w) / 2f;
            float top = MARGIN + (availH - h) / 2f;
            imageRect.set(left, top, left + w, top + h);
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            // A sideways image is shown by an ImageView of swapped size turned about its centre,
            // and the margins centre that unturned box on imageRect. For imageRect 1048 by 1397 at
            // (16, 161), the child is 1397 by 1048 at margins (-159, 336).
            boolean sideways = orientation % 180 != 0;
            int width = Math.round(sideways ? h : w);
            int height = Math.round(sideways ? w : h);
            int leftMargin = Math.round(left + (w - width) / 2f);
            int topMargin = Math.round(top + (h - height) / 2f);
            if (lp.width != width || lp.height != height || lp.leftMargin != leftMargin || lp.topMargin != topMargin) {
                // only on a change: this runs from the parent's layout pass
                lp.width = width;
                lp.height = height;
                lp.leftMargin = leftMargin;
                lp.topMargin = topMargin;
                contentView.setLayoutParams(lp);
            }
            contentView.setRotation(orientation);
            contentView.setScaleX(mirrored ? -1 : 1);
        }
        if (aspectRatio > 0) {
            // Runs on every fit so the area follows aspectRatio; 0 or less leaves it free.
            fitAreaToRatio(size);
        }
        invalidate();
    }

    /** The largest area of the given ratio inside the current one, kept on its centre. */
    private void fitAreaToRatio(int[] size) {
        // Compares in image pixels, so the ratio is the picture's width over height. For a full
        // area on a 3000 by 4000 image with ratio 1, 3000 / 4000 < 1, so h becomes 3000 and the
        // area becomes top 0.125, bottom 0.875.
        float w = crop.width() * size[0];
        float h = crop.height() * size[1];
        if (w / h > aspectRatio) {
            w = h * aspectRatio;
        } else {
            h = w / aspectRatio;
        }
        float cx = crop.centerX();
        float cy = crop.centerY();
        float fw = w / size[0] / 2f;
        float fh = h / size[1] / 2f;
        crop.set(cx - fw, cy - fh, cx + fw, cy + fh);
    }

    private int[] turnedSize() {
        boolean sideways = orientation % 180 != 0;
        return sideways ? new int[]{bitmap.getHeight(), bitmap.getWidth()} : new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    /** The part of the turned bitmap under the area. */
    public Bitmap getResult() {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        if (mirrored) {
            matrix.postScale(-1, 1);
        }
        // The mirror is applied after the rotation, matching the area, which lives in the turned
        // frame and is mirrored by flip.
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Rounding may push the area past the edge, so x and y stay at 0 or more and the size is
        // capped at what remains, but at least 1. For width 3000, left 0.1 and width fraction 0.9,
        // x is 300 and w is 2700.
        int x = Math.max(0, Math.round(crop.left * turned.getWidth()));
        int y = Math.max(0, Math.round(crop.top * turned.getHeight()));
        int w = Math.max(1, Math.min(turned.getWidth() - x, Math.round(crop.width() * turned.getWidth())));
        int h = Math.max(1, Math.min(turned.getHeight() - y, Math.round(crop.height() * turned.getHeight())));
        return Bitmap.createBitmap(turned, x, y, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Consuming the down is what makes the following moves arrive here.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) listener.onAdjust(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Turns the finger's movement into fractions of the image and clamps it so the
                // area stays inside. With left 0.1, right 0.9 and a 200 pixel drag left over a
                // 1000 pixel wide image, dx of -0.2 is cut to -0.1.
                float dx = (event.getX() - lastX) / imageRect.width();
                float dy = (event.getY() - lastY) / imageRect.height();
                dx = Math.max(-crop.left, Math.min(1 - crop.right, dx));
                dy = Math.max(-crop.top, Math.min(1 - crop.bottom, dy));
                crop.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onAdjust(false);
                notifyChange();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the dim and the frame lie over the image.
        super.dispatchDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        RectF area = new RectF(getCropLeft(), getCropTop(), getCropLeft() + getCropWidth(), getCropTop() + getCropHeight());
        Path dim = new Path();
        // Even-odd filling turns the inner rectangle into a hole, so only the outside of the area
        // is dimmed.
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dim.addRect(area, Path.Direction.CW);
        canvas.drawPath(dim, dimPaint);
        canvas.drawRect(area, framePaint);
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onChange(crop.left != 0 || crop.top != 0 || crop.right != 1 || crop.bottom != 1 || orientation != 0 || mirrored);
        }
    }
}
