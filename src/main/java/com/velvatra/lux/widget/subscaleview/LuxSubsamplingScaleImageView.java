/*
 * Draws a large image in two layers. load opens a region decoder and decodes the whole image at a
 * power-of-two sample that fits the view; refreshTile decodes only the visible rectangle at a
 * finer sample once the scale needs more pixels than the base holds. Positions live in image
 * pixels (sWidth, sHeight) and are mapped to the view by scale and vTranslate. Every gesture or
 * resize ends in moved, which clamps the position, drops the tile and asks for a new one. Decoding
 * runs on plain threads and returns through post, where loadId drops work begun for an earlier
 * image or before a detach.
 */
package com.velvatra.lux.widget.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.velvatra.lux.widget.subscaleview.decoder.DecoderFactory;
import com.velvatra.lux.widget.subscaleview.decoder.SkiaImageDecoder;
import com.velvatra.lux.widget.subscaleview.decoder.SkiaImageRegionDecoder;

/**
 * Shows a large image without decoding all of it: a base layer sampled down to the view, and, once
 * zoomed in past that layer, the visible part decoded again at the finer sample. Pinch and pan,
 * double tap to zoom, click and long click through the view's listeners.
 */
public class LuxSubsamplingScaleImageView extends View {

    /** Scale types: the whole image inside the view, the view filled, or filled from the top left. */
    private static final int SCALE_TYPE_CENTER_CROP = 2;
    private static final int SCALE_TYPE_START = 4;
    /** Double tap zoom styles: the tapped point stays under the finger, or moves to the centre. */
    private static final int ZOOM_FOCUS_CENTER = 2;

    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();

        void onPreviewLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);
    }

    /**
     * Each load thread asks these factories for fresh decoders; both default to RGB_565, two bytes
     * per pixel.
     */
    private DecoderFactory<? extends SkiaImageDecoder> bitmapDecoderFactory =
            new DecoderFactory<>(SkiaImageDecoder.class, Bitmap.Config.RGB_565);
    private DecoderFactory<? extends SkiaImageRegionDecoder> regionDecoderFactory =
            new DecoderFactory<>(SkiaImageRegionDecoder.class, Bitmap.Config.RGB_565);
    private OnImageEventListener listener;
    /**
     * Upper zoom limit in view pixels per image pixel; maxScale() never lets it fall below the
     * minimum scale.
     */
    private float maxScale = 2f;
    /**
     * Clamped between minScale() and maxScale() before a double tap uses it.
     */
    private float doubleTapZoomScale = 1f;
    /**
     * Any value other than ZOOM_FOCUS_CENTER, including the default 1, keeps the tapped point
     * under the finger.
     */
    private int doubleTapZoomStyle = 1;
    /**
     * Compared with SCALE_TYPE_CENTER_CROP and SCALE_TYPE_START in minScale and fitAxis; any other
     * value, including the default 1, fits the whole image inside the view.
     */
    private int minimumScaleType = 1;

    private Uri uri;
    /**
     * Applied by the next base layer that arrives, then cleared.
     */
    private ImageViewState pendingState;
    /**
     * Raised by setImage and onDetachedFromWindow; results from threads started under an older
     * value are dropped.
     */
    private int loadId;
    /**
     * Full image size in image pixels, as reported by the region decoder.
     */
    private int sWidth;
    private int sHeight;
    /**
     * Null while loading; gestures and drawing do nothing until it is set.
     */
    private Bitmap base;
    /**
     * Sample size of base; a tile is decoded only when the current scale needs a smaller sample
     * than this.
     */
    private int baseSample;
    private SkiaImageRegionDecoder regionDecoder;
    /**
     * Finer bitmap of the image rectangle tileSource; moved clears it on every change of position
     * or scale.
     */
    private Bitmap tile;
    private final Rect tileSource = new Rect();
    private float scale;
    /**
     * View position of the image's top-left corner: view x = vTranslate.x + image x * scale.
     */
    private final PointF vTranslate = new PointF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dest = new RectF();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public LuxSubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public LuxSubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so the detector receives the rest of it for
                // taps, scrolls and long presses.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a second tap can no longer arrive, so a double tap never also
                // counts as a click.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (base == null) {
                    return false;
                }
                // Below 90% of the target, a double tap zooms in to the target; otherwise it zooms
                // back out to the minimum. With a minimum of 0.5 and a target of 2, scale 0.5 goes
                // to 2, while 1.9 (at least 1.8) goes back to 0.5.
                float target = Math.min(maxScale(), Math.max(doubleTapZoomScale, minScale()));
                zoomTo(scale < target * 0.9f ? target : minScale(), e.getX(), e.getY(),
                        doubleTapZoomStyle == ZOOM_FOCUS_CENTER);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (base == null) {
                    return false;
                }
                // dx and dy are the distance from the last event back to this one, so subtracting
                // them makes the image follow the finger; moved then clamps the result.
                vTranslate.offset(-dx, -dy);
                moved();
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (base != null) {
                    // Multiplies by this step's factor about the pinch focus; zoomTo clamps the
                    // result.
                    zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), false);
                }
                // Returning true even with no image makes the detector measure each factor from
                // the previous event.
                return true;
            }
        });
    }

    public void setBitmapDecoderFactory(DecoderFactory<? extends SkiaImageDecoder> factory) {
        bitmapDecoderFactory = factory;
    }

    public void setRegionDecoderFactory(DecoderFactory<? extends SkiaImageRegionDecoder> factory) {
        regionDecoderFactory = factory;
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        this.listener = listener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /** The most the image may be zoomed: until one image pixel covers this many dots per inch. */
    public void setMinimumDpi(int dpi) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Mean screen dpi divided by dpi; e.g. 320 dpi on both axes with dpi 160 gives a maxScale
        // of 2.
        maxScale = (metrics.xdpi + metrics.ydpi) / 2 / dpi;
    }

    public void setDoubleTapZoomScale(float scale) {
        doubleTapZoomScale = scale;
    }

    public void setDoubleTapZoomStyle(int style) {
        doubleTapZoomStyle = style;
    }

    public void setMinimumScaleType(int type) {
        minimumScaleType = type;
    }

    public void setImage(ImageSource source) {
        setImage(source, null);
    }

    public void setImage(ImageSource source, ImageViewState state) {
        uri = source.uri;
        pendingState = state;
        // The old layers go at once, and the raised loadId makes any pending load or tile result
        // be ignored.
        base = null;
        tile = null;
        loadId++;
        // Before layout the size is zero, so the load waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            load();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size starts a waiting load; later resizes raise the scale to at least the new
        // minimum and re-clamp the position.
        if (uri != null && base == null) {
            load();
        } else if (base != null) {
            scale = Math.max(scale, minScale());
            moved();
        }
    }

    /** Opens the image and decodes its base layer off the main thread. */
    private void load() {
        // Captured here so that the thread works on this load's values even if setImage runs in
        // the meantime.
        final int id = loadId;
        final Uri source = uri;
        final int w = getWidth();
        final int h = getHeight();
        final Context context = getContext();
        new Thread(() -> {
            try {
                SkiaImageRegionDecoder region = regionDecoderFactory.make();
                Point size = region.init(context, source);
                // The base sample fits the whole image to the view: a 4000x3000 image in a
                // 1000x1000 view has a fit scale of 0.25, which gives sample 4.
                int sample = sampleFor(minScale(size.x, size.y, w, h));
                Bitmap bitmap = bitmapDecoderFactory.make().decode(context, source, sample);
                // post moves the result onto the main thread, where onBaseLoaded checks the id.
                post(() -> onBaseLoaded(id, region, size, bitmap, sample));
            } catch (Exception e) {
                post(() -> {
                    // An error from a load that has since been replaced is not reported.
                    if (id == loadId && listener != null) {
                        listener.onImageLoadError(e);
                    }
                });
            }
        }, "subsampling-load").start();
    }

    private void onBaseLoaded(int id, SkiaImageRegionDecoder region, Point size, Bitmap bitmap, int sample) {
        // A stale load frees its region decoder; its bitmap is dropped.
        if (id != loadId) {
            region.recycle();
            return;
        }
        // The previous image's region decoder is freed only now, once its replacement is ready.
        if (regionDecoder != null) {
            regionDecoder.recycle();
        }
        regionDecoder = region;
        sWidth = size.x;
        sHeight = size.y;
        base = bitmap;
        baseSample = sample;
        ImageViewState state = pendingState;
        pendingState = null;
        if (state != null) {
            // Puts the saved centre point at the view centre before moved clamps it: scale 2 and
            // centre (500, 300) in a 1000x800 view give vTranslate (-500, -200).
            scale = Math.max(state.scale, minScale());
            vTranslate.set(getWidth() / 2f - state.centerX * scale, getHeight() / 2f - state.centerY * scale);
        } else {
            scale = minScale();
            // Without a saved state, the image starts at the minimum scale and is centred.
            vTranslate.set((getWidth() - sWidth * scale) / 2, (getHeight() - sHeight * scale) / 2);
        }
        moved();
        // onReady and onImageLoaded are both called here, once the base layer is in place.
        if (listener != null) {
            listener.onReady();
            listener.onImageLoaded();
        }
    }

    private float minScale() {
        return minScale(sWidth, sHeight, getWidth(), getHeight());
    }

    private float minScale(int sw, int sh, int vw, int vh) {
        // Answers 1 while any size is still unknown, such as before layout or before the image is
        // open.
        if (sw <= 0 || sh <= 0 || vw <= 0 || vh <= 0) {
            return 1f;
        }
        float sx = vw / (float) sw;
        float sy = vh / (float) sh;
        // For 4000x3000 in 1000x1000, sx is 0.25 and sy 0.333: fit-inside takes 0.25, while crop
        // and start take 0.333.
        return minimumScaleType == SCALE_TYPE_CENTER_CROP || minimumScaleType == SCALE_TYPE_START
                ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    private float maxScale() {
        // Held at or above minScale so that the clamp in zoomTo always has a valid range, even
        // when the set maximum is too small for the view.
        return Math.max(maxScale, minScale());
    }

    /** The largest power of two that still gives at least one decoded pixel per shown pixel. */
    private static int sampleFor(float scale) {
        int sample = 1;
        // Doubles while twice the sample would still give at least one decoded pixel per view
        // pixel; any scale above 0.5 keeps sample 1.
        while (sample * 2 * scale <= 1f) {
            sample *= 2;
        }
        return sample;
    }

    private void zoomTo(float newScale, float focusX, float focusY, boolean toCenter) {
        newScale = Math.max(minScale(), Math.min(maxScale(), newScale));
        // Finds the image point under the focus at the old scale, then puts it back under the
        // focus (or the view centre) at the new one. At scale 1 with vTranslate 0, focus (100,
        // 100) is image point (100, 100); at scale 2, vTranslate becomes (-100, -100).
        float sx = (focusX - vTranslate.x) / scale;
        float sy = (focusY - vTranslate.y) / scale;
        float vx = toCenter ? getWidth() / 2f : focusX;
        float vy = toCenter ? getHeight() / 2f : focusY;
        scale = newScale;
        vTranslate.set(vx - sx * scale, vy - sy * scale);
        moved();
    }

    /** Keeps the image over the view (centred where it is smaller), drops the stale tile, asks for a new one. */
    private void moved() {
        fitAxis(true);
        fitAxis(false);
        tile = null;
        ViewParent parent = getParent();
        if (parent != null) {
            // Once zoomed more than 1% past the minimum, the parent is asked not to take touches,
            // so pans reach this view.
            parent.requestDisallowInterceptTouchEvent(scale > minScale() * 1.01f);
        }
        invalidate();
        // A new tile is requested on every move; its posted result keeps the tile only if the
        // scale has not changed since.
        refreshTile();
    }

    private void fitAxis(boolean horizontal) {
        float view = horizontal ? getWidth() : getHeight();
        float shown = (horizontal ? sWidth : sHeight) * scale;
        float t = horizontal ? vTranslate.x : vTranslate.y;
        // An axis smaller than the view is centred, or placed at 0 for SCALE_TYPE_START. A larger
        // one is held between view minus shown and 0, so no gap shows at either edge: view 1000
        // with shown 1500 keeps t within [-500, 0].
        if (shown <= view) {
            t = minimumScaleType == SCALE_TYPE_START ? 0 : (view - shown) / 2;
        } else {
            t = Math.max(view - shown, Math.min(0, t));
        }
        if (horizontal) {
            vTranslate.x = t;
        } else {
            vTranslate.y = t;
        }
    }

    /** Zoomed in past the base layer: decodes the visible part at the finer sample. */
    private void refreshTile() {
        final int sample = sampleFor(scale);
        // Base sample 4 at scale 0.3 needs sample 2, so a tile is decoded; at scale 0.25 the
        // sample is 4 and none is decoded.
        if (regionDecoder == null || base == null || sample >= baseSample) {
            return;
        }
        // The view edges mapped back to image pixels and rounded outward, then cut to the image
        // bounds; an empty cut leaves nothing to decode.
        final Rect visible = new Rect((int) Math.floor(-vTranslate.x / scale), (int) Math.floor(-vTranslate.y / scale),
                (int) Math.ceil((getWidth() - vTranslate.x) / scale), (int) Math.ceil((getHeight() - vTranslate.y) / scale));
        if (!visible.intersect(0, 0, sWidth, sHeight)) {
            return;
        }
        final int id = loadId;
        final float atScale = scale;
        final SkiaImageRegionDecoder decoder = regionDecoder;
        new Thread(() -> {
            try {
                Bitmap bitmap = decoder.decodeRegion(visible, sample);
                post(() -> {
                    // Kept only while the same image is shown at the scale it was requested for.
                    if (id == loadId && atScale == scale) {
                        tile = bitmap;
                        tileSource.set(visible);
                        invalidate();
                    }
                });
            } catch (Exception e) {
                post(() -> {
                    // Tile errors are reported without the loadId check.
                    if (listener != null) {
                        listener.onTileLoadError(e);
                    }
                });
            }
        }, "subsampling-tile").start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (base == null) {
            return;
        }
        // The base is stretched over the whole image's view rectangle, so its coarse sample is
        // scaled up to full size.
        dest.set(vTranslate.x, vTranslate.y, vTranslate.x + sWidth * scale, vTranslate.y + sHeight * scale);
        canvas.drawBitmap(base, null, dest, paint);
        if (tile != null) {
            // The tile is drawn over the base at its image rectangle mapped into the view.
            dest.set(vTranslate.x + tileSource.left * scale, vTranslate.y + tileSource.top * scale,
                    vTranslate.x + tileSource.right * scale, vTranslate.y + tileSource.bottom * scale);
            canvas.drawBitmap(tile, null, dest, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; the event counts as handled if either
        // detector used it.
        boolean scaled = scaleGestures.onTouchEvent(event);
        return gestures.onTouchEvent(event) || scaled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Raising loadId drops results still in flight, and with no region decoder, refreshTile
        // returns early until a new load sets one.
        loadId++;
        if (regionDecoder != null) {
            regionDecoder.recycle();
            regionDecoder = null;
        }
    }
}
