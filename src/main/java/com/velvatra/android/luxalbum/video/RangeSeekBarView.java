/*
 * Draws and drags the two crop borders. onTouchEvent picks the border nearest the touch on
 * ACTION_DOWN and moves it by the finger's delta on each ACTION_MOVE. onDraw shades the cut-off
 * parts using the same two offsets. setOffsets and reset change those offsets from code and redraw
 * without calling the listener, so only touch drags are reported.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop range over the thumbnail strip: two borders dragged in from the left and right edges.
 * The offsets are each border's distance from its edge in pixels; the space between them never
 * gets narrower than the minimum interval. Dragging reports state 0, letting go state 1.
 */
public class RangeSeekBarView extends View {

    public interface OnScrollBorderListener {
        void onScrollBorder(float startOffset, float endOffset);

        void onStateChanged(int state);
    }

    /**
     * Which border the current gesture moves; NONE between gestures.
     */
    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = 2;

    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * Half-width of the grab zone around each border: 24 dp converted to pixels.
     */
    private final float touchArea;
    private OnScrollBorderListener listener;
    private float startOffset;
    private float endOffset;
    private int minInterval;
    private int dragging = NONE;
    /**
     * Last x seen in the gesture, so each move applies only the delta since the previous event.
     */
    private float lastX;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.argb(150, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(3 * density);
        touchArea = 24 * density;
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.listener = listener;
    }

    public void setMinInterval(int minInterval) {
        this.minInterval = minInterval;
    }

    public void setOffsets(float startOffset, float endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        invalidate();
    }

    /** Both borders back at the edges. */
    public void reset() {
        setOffsets(0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth() - endOffset;
        canvas.drawRect(0, 0, startOffset, getHeight(), shadePaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(startOffset, 0, right, getHeight(), borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float right = getWidth() - endOffset;
                // The left border wins when it is within reach and no farther than the right one,
                // so when the borders are close together the left one is grabbed.
                if (Math.abs(x - startOffset) <= touchArea && Math.abs(x - startOffset) <= Math.abs(x - right)) {
                    dragging = START;
                } else if (Math.abs(x - right) <= touchArea) {
                    dragging = END;
                } else {
                    // Returning false for a down away from both borders leaves the gesture to
                    // other views, so no move events follow.
                    return false;
                }
                lastX = x;
                if (listener != null) {
                    listener.onStateChanged(0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                lastX = x;
                // room is how far the range can still shrink before reaching minInterval; either
                // border may move inward by at most room. Example: width 1000, offsets 100 and 200
                // and minInterval 300 give a room of 400, so a 500 px drag of the left border
                // stops at offset 500, leaving exactly 300.
                float room = getWidth() - startOffset - endOffset - minInterval;
                if (dragging == START) {
                    // Math.max(0, …) stops the border at its own edge when it is dragged outward.
                    startOffset = Math.max(0, startOffset + Math.min(dx, room));
                } else if (dragging == END) {
                    // The right border's offset grows as the finger moves left, hence the
                    // subtraction.
                    endOffset = Math.max(0, endOffset - Math.max(dx, -room));
                }
                invalidate();
                if (listener != null) {
                    listener.onScrollBorder(startOffset, endOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports the end only for gestures that started on a border; ACTION_CANCEL counts
                // as a release.
                if (dragging != NONE && listener != null) {
                    listener.onStateChanged(1);
                }
                dragging = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
