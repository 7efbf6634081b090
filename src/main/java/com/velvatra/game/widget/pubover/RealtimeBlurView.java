/*
 * Shows a blurred copy of whatever the window draws behind this view. A pre-draw listener on the
 * decor view renders the window, scaled down by DOWNSAMPLE, into toBlur so that this view's
 * top-left lands at the bitmap origin. It blurs toBlur into blurred through the engine and
 * invalidates. draw() then stretches blurred over the bounds and adds the translucent overlay. The
 * listener is added on attach and removed on detach, and the bitmaps and engine are freed on
 * detach or on resize.
 */
package com.velvatra.game.widget.pubover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows, blurred, what the window draws behind it: before each frame the window's content is drawn
 * (scaled down) into a bitmap at this view's place, blurred by the engine, and drawn in the view's
 * bounds under the overlay colour by drawBlurredRoundRect.
 */
public class RealtimeBlurView extends View {
    private static final float RADIUS = 10f;
    /**
     * A 400x200 view blurs a 100x50 bitmap, and the radius passed to the engine becomes 10 / 4 =
     * 2.5.
     */
    private static final float DOWNSAMPLE = 4f;
    /**
     * Partly transparent white laid over the blurred image.
     */
    private static final int OVERLAY = Color.argb(0xAA, 0xFF, 0xFF, 0xFF);

    private final BlurEngine engine = new RenderScriptBlurEngine();
    private Bitmap toBlur;
    private Bitmap blurred;
    private Canvas blurCanvas;
    /**
     * True only while the decor view draws into toBlur; draw() checks it.
     */
    private boolean rendering;
    private View decorView;
    /**
     * Bitmap filtering smooths the small blurred bitmap as it is scaled back up over the view.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    private final ViewTreeObserver.OnPreDrawListener preDraw = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Skips frames while the view is hidden, detached, sizeless or without a working
            // engine.
            if (getVisibility() == View.VISIBLE && decorView != null && prepare()) {
                int[] window = new int[2];
                int[] self = new int[2];
                decorView.getLocationOnScreen(window);
                getLocationOnScreen(self);
                // Clears the previous frame so transparent areas of the window do not keep old
                // pixels.
                toBlur.eraseColor(Color.TRANSPARENT);
                int save = blurCanvas.save();
                rendering = true;
                try {
                    // Maps view-sized content onto the smaller bitmap; a width of 400 into 100
                    // scales by 0.25.
                    blurCanvas.scale(1f * toBlur.getWidth() / getWidth(), 1f * toBlur.getHeight() / getHeight());
                    // Places the view's own top-left at the bitmap origin. A decor at (0,0) and
                    // the view at (40,300) translate by (-40,-300).
                    blurCanvas.translate(window[0] - self[0], window[1] - self[1]);
                    decorView.draw(blurCanvas);
                } finally {
                    rendering = false;
                    blurCanvas.restoreToCount(save);
                }
                engine.blur(toBlur, blurred);
                // Redraws this view with the new blur; returning true lets the current frame go
                // on.
                invalidate();
            }
            return true;
        }
    };

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes the bitmaps to the view scaled down; false while the view has no size or no engine. */
    private boolean prepare() {
        // Sizes are floored, with a minimum of 1. A width of 3 gives 1 rather than 0, which
        // createBitmap would reject.
        int w = Math.max(1, (int) (getWidth() / DOWNSAMPLE));
        int h = Math.max(1, (int) (getHeight() / DOWNSAMPLE));
        if (getWidth() == 0 || getHeight() == 0) return false;
        // Bitmaps and the engine are rebuilt only when the downsampled size changes; release()
        // frees the old engine first.
        if (toBlur == null || toBlur.getWidth() != w || toBlur.getHeight() != h) {
            release();
            toBlur = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            blurCanvas = new Canvas(toBlur);
            // On a failed init the bitmaps are dropped, so toBlur is null and the next frame tries
            // again.
            if (!engine.init(getContext(), toBlur, RADIUS / DOWNSAMPLE)) {
                release();
                return false;
            }
        }
        return true;
    }

    private void release() {
        engine.release();
        toBlur = null;
        blurred = null;
        blurCanvas = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        // Unwraps context wrappers until an Activity is found, so the whole window is blurred
        // rather than just this view's tree.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Without an Activity, the root view of this view's hierarchy serves as the source.
        decorView = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : getRootView();
        decorView.getViewTreeObserver().addOnPreDrawListener(preDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listener from the same decor view it was added to, then frees the bitmaps
        // and engine.
        if (decorView != null) decorView.getViewTreeObserver().removeOnPreDrawListener(preDraw);
        decorView = null;
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn into its own blur source it shows nothing, so it doesn't blur itself.
        if (rendering) return;
        // The blur goes under the view's own content, which super.draw paints afterwards.
        if (blurred != null) drawBlurredRoundRect(canvas, blurred, OVERLAY);
        super.draw(canvas);
    }

    /** Draws the blurred bitmap over the view's bounds, then the overlay colour. */
    protected void drawBlurredRoundRect(Canvas canvas, Bitmap blurredBitmap, int color) {
        // src and dst are fields reused on every draw, so no Rect is allocated per frame.
        src.set(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(blurredBitmap, src, dst, paint);
        canvas.drawColor(color);
    }
}
