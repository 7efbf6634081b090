/*
 * Draws a horizontal strip with a fixed-width selection rectangle outlined in white and dims the
 * areas to its left and right, and lets the user drag that rectangle sideways. The width and start
 * offset, both in pixels, are given through setSelectedWidth and setStartOffset and are read once,
 * at the first layout, to build selectionRect. The touch handler then shifts the rectangle and
 * reports its left edge, measured from the inner margin edgeOffset, through
 * OnScrollBorderListener. A finger down sends state 0; a release sends state 1, but only if the
 * rectangle actually moved during that gesture.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util4.ScreenUtils;

public class FixedRangeSeekBarView extends View {

    private float lastTouchX;
    private int viewWidth, viewHeight;
    /**
     * Margin kept free on both sides: the rectangle can never be dragged closer than this to
     * either edge, and reported scroll values are measured from it.
     */
    private static final int edgeOffset = ScreenUtils.dpToPx(19.0f);
    private Paint paint;
    private RectF selectionRect;
    /**
     * Set when a move in the current gesture actually shifted the rectangle, and cleared on up or
     * cancel, so state 1 is not sent for a plain tap.
     */
    boolean selectionMoved;
    private int startOffset;
    private float selectedWidth;
    private OnScrollBorderListener scrollListener;

    private boolean dragging;

    //region 构造函数
    public FixedRangeSeekBarView(Context context) {
        super(context);
        initPaint();
    }

    public FixedRangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FixedRangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    //endregion

    //region 初始化 Paint
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        int strokeWidth = ScreenUtils.dpToPx(2.0f);
        paint.setStrokeWidth(strokeWidth);
    }
    //endregion

    //region 滚动监听
    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.scrollListener = listener;
    }

    /**
     * onBorderScroll receives the rectangle's left edge minus edgeOffset, so 0 means pushed fully
     * left; onScrollState receives 0 on finger down and 1 on a release that followed movement.
     */
    public interface OnScrollBorderListener {
        void onBorderScroll(float scrollX);

        void onScrollState(int state);
    }
    //endregion

    public void setSelectedWidth(float selectedAreaWidth) {
        this.selectedWidth = selectedAreaWidth;
    }

    //region 布局
    @Override
    protected void onLayout(boolean change, int left, int top, int right, int bottom) {
        super.onLayout(change, left, top, right, bottom);
        // The zero width works as a first-layout guard, so the rectangle is built only once. Later
        // calls to setSelectedWidth or setStartOffset do not move it. Example: with edgeOffset 57,
        // startOffset 100 and selectedWidth 80, the rectangle spans x 157 to 237.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            selectionRect = new RectF();
            selectionRect.left = edgeOffset + startOffset;
            selectionRect.top = ScreenUtils.dpToPx(2.0f);
            selectionRect.right = edgeOffset + selectedWidth + startOffset;
            selectionRect.bottom = viewHeight - ScreenUtils.dpToPx(2.0f);
        }
    }
    //endregion

    //region 触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Returning true after ACTION_DOWN keeps the rest of the gesture coming to this view.
        return dragging;
    }

    private boolean handleTouch(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                dragging = true;
                if (scrollListener != null) {
                    scrollListener.onScrollState(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float dx = x - lastTouchX;
                if (dragging) {
                    // A step is applied only if the whole rectangle stays within [edgeOffset,
                    // viewWidth - edgeOffset]. A step that would overshoot is dropped, not
                    // clamped. Example: with viewWidth 1080 and edgeOffset 57, right at 1000 and
                    // dx 30 gives 1030 > 1023, so nothing moves.
                    if (selectionRect.left + dx >= edgeOffset && selectionRect.right + dx <= viewWidth - edgeOffset) {
                        selectionRect.left += dx;
                        selectionRect.right += dx;
                        selectionMoved = true;
                        if (scrollListener != null) {
                            scrollListener.onBorderScroll(selectionRect.left - edgeOffset);
                        }
                        invalidate();
                    }
                }
                // Updated even when the step was rejected, so the next dx is measured from the
                // current finger position and the rejected distance is not carried over.
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = 0;
                dragging = false;
                if (selectionMoved) {
                    if (scrollListener != null) {
                        scrollListener.onScrollState(1);
                    }
                }
                selectionMoved = false;

                break;
        }
        return true;
    }
    //endregion

    //region 绘制
    @Override
    protected void onDraw(Canvas canvas) {
        // Paints both dim bands over the full height first, then strokes the selection outline on
        // top in white at the 2dp width set in initPaint.
        paint.setColor(Color.parseColor("#99313133"));
        paint.setStyle(Paint.Style.FILL);
        RectF beforeRect = new RectF();
        beforeRect.left = 0f;
        beforeRect.top = 0f;
        beforeRect.right = selectionRect.left;
        beforeRect.bottom = viewHeight;
        canvas.drawRect(beforeRect, paint);

        RectF afterRect = new RectF();
        afterRect.left = selectionRect.right;
        afterRect.top = 0f;
        afterRect.right = viewWidth;
        afterRect.bottom = viewHeight;
        canvas.drawRect(afterRect, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(selectionRect, paint);
    }
    //endregion

    public float getSelectedWidth() {
        return selectedWidth;
    }


    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }
}
