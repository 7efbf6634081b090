/*
 * Turns touch gestures into strokes and taps over an image whose drawing, stroke storage and undo
 * live in PaintImage. On a down event a PaintStroke begins if a paint mode is set. Its path grows
 * only after the finger passes the touch slop. On up the stroke goes to PaintImage, or, if the
 * finger never left the slop, the gesture is reported as a tap. One drawContent routine paints
 * both the screen and saved bitmaps.
 */
package com.velvatra.android.luxalbum.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows one image and draws on it: in DOODLE mode a finger leaves a line in the current colour,
 * in MOSAIC mode it pixelates the image under it, in NONE mode a touch is a tap. Strokes are kept
 * by PaintImage, which also undoes them; saveBitmap renders the image with its strokes.
 */
public class PhotoPaintView extends View {

    public interface PaintDelegate {
        void onPaintStarted();

        void onPaintFinished();

        void onPaintChanged();
    }

    public interface TapListener {
        void onTap();
    }

    private final PaintImage paintImage;
    private final int touchSlop;
    private final Paint livePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PaintDelegate delegate;
    private TapListener tapListener;
    private PaintMode mode = PaintMode.NONE;
    private int currentColor = Color.BLACK;
    private PaintStroke currentStroke;
    private float downX;
    private float downY;
    private boolean moved;

    public PhotoPaintView(Context context) {
        this(context, null);
    }

    public PhotoPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        livePaint.setStyle(Paint.Style.STROKE);
        livePaint.setStrokeCap(Paint.Cap.ROUND);
        livePaint.setStrokeJoin(Paint.Join.ROUND);
        // Each time PaintImage reports a change, the view redraws and the delegate, if one is set,
        // gets onPaintChanged.
        paintImage = new PaintImage(() -> {
            invalidate();
            if (delegate != null) {
                delegate.onPaintChanged();
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        paintImage.setBitmap(bitmap);
        invalidate();
    }

    public void setDelegate(PaintDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setMode(PaintMode mode) {
        this.mode = mode;
        paintImage.setMode(mode);
    }

    public void setCurrentColor(int color) {
        // The colour is read only when a finger goes down, so a change made mid-gesture affects
        // the next stroke.
        this.currentColor = color;
    }

    public boolean canUndo() {
        return !paintImage.isDoodleEmpty() || !paintImage.isMosaicEmpty();
    }

    public void undo() {
        paintImage.undo();
    }

    /** The image area with its strokes, at the size it is shown. */
    public Bitmap saveBitmap() {
        RectF rect = paintImage.getImageRect();
        int width = Math.round(rect.width());
        int height = Math.round(rect.height());
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the image rect's top-left corner puts the image at the bitmap's origin, so
        // the output holds just the image area and not the view around it.
        canvas.translate(-rect.left, -rect.top);
        drawContent(canvas);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paintImage.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawContent(canvas);
        canvas.restore();
    }

    private void drawContent(Canvas canvas) {
        paintImage.drawImage(canvas);
        // The count returned by the mosaic layer is passed to applyMosaic, so these two calls must
        // stay in this order.
        int count = paintImage.drawMosaicLayer(canvas);
        paintImage.applyMosaic(canvas, count);
        paintImage.drawDoodles(canvas);
        // A MOSAIC stroke in progress is not drawn here.
        if (currentStroke != null && currentStroke.getMode() == PaintMode.DOODLE) {
            // The stroke under the finger, before it is added to the image.
            currentStroke.drawDoodle(canvas, livePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                if (mode != PaintMode.NONE) {
                    Path path = new Path();
                    path.moveTo(downX, downY);
                    // The colour is captured here. NONE mode creates no stroke, so the gesture can
                    // only end as a tap or as nothing.
                    currentStroke = new PaintStroke(mode, path, currentColor);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 8 px, a move to 5,5 from the down point is 7.07 px away
                // and ignored, while a move to 6,6 is 8.49 px away and marks the gesture as moved.
                // onPaintStarted fires once per gesture, and only when a stroke exists.
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                    if (currentStroke != null && delegate != null) {
                        delegate.onPaintStarted();
                    }
                }
                if (moved && currentStroke != null) {
                    // Points inside the slop are never added, so the path runs straight from the
                    // down point to the first point past the slop.
                    currentStroke.getPath().lineTo(event.getX(), event.getY());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A touch that never left the slop discards any stroke and counts as a tap,
                    // even in a paint mode.
                    currentStroke = null;
                    if (tapListener != null) {
                        tapListener.onTap();
                    }
                } else if (currentStroke != null) {
                    PaintStroke stroke = currentStroke;
                    currentStroke = null;
                    paintImage.addStroke(stroke);
                    if (delegate != null) {
                        delegate.onPaintFinished();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke never reaches PaintImage, but a gesture that fired
                // onPaintStarted still gets onPaintFinished, so the delegate's calls stay paired.
                if (moved && currentStroke != null && delegate != null) {
                    delegate.onPaintFinished();
                }
                currentStroke = null;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
