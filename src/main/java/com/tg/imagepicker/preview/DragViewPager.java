/*
 * Intercepts a single-finger gesture once it moves down past the touch slop and more vertically
 * than sideways. From then on the pager moves and shrinks currentShowView with the finger instead
 * of paging. Horizontal swipes and all other gestures go to the ViewPager as usual. The host must
 * set currentShowView to the shown page's view, or no drag ever starts.
 */
package com.tg.imagepicker.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the gallery: hands page selections to its listener, and lets the shown page be dragged
 * down; let go far enough down, it asks its close listener to close, else the page springs back.
 */
public class DragViewPager extends ViewPager {

    /**
     * Only the View overload is called in this class.
     */
    public interface DragCloseListener {
        void onDragClose();

        void onDragClose(View v);
    }

    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    /** Share of the pager's height the page must be dragged down before it closes. */
    private static final float CLOSE_FRACTION = 0.2f;

    private DragCloseListener closeListener;
    private PageChangeListener changeListener;
    /**
     * This view is translated and scaled during a drag; while it is null, dragging is disabled.
     */
    private View currentShowView;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once interception takes the gesture; it routes onTouchEvent to the drag handling and is
     * cleared on release.
     */
    private boolean dragging;

    public DragViewPager(Context context) {
        this(context, null);
    }

    public DragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the platform's scaled slop, so the drag threshold follows the screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (changeListener != null) {
                    changeListener.onPageSelected(position);
                }
            }
        });
    }

    public void setIAnimClose(DragCloseListener listener) {
        closeListener = listener;
    }

    public void setChangeListener(PageChangeListener listener) {
        changeListener = listener;
    }

    public void setCurrentShowView(View view) {
        currentShowView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the measured distance does not shift as the
                // page view itself is translated.
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Reset on each new gesture, so a drag never carries over from the previous one.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // For example, with a slop of 16, dx 5 and dy 30 start a drag, while dx 40 and dy
                // 30 stay a horizontal swipe for the pager. Requiring one pointer leaves
                // two-finger gestures to the page.
                if (currentShowView != null && ev.getPointerCount() == 1 && dy > touchSlop && dy > Math.abs(dx)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Upward movement is clamped to 0, so the page never rises above where it started.
        float dy = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                currentShowView.setTranslationX(ev.getRawX() - downX);
                currentShowView.setTranslationY(dy);
                // With a height of 2000 and dy of 400, the scale is 0.8; it bottoms out at 0.5
                // once dy reaches half the height. max(1, height) avoids dividing by zero before
                // layout.
                float scale = 1f - Math.min(0.5f, dy / Math.max(1, getHeight()));
                currentShowView.setScaleX(scale);
                currentShowView.setScaleY(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a real lift closes the page, and only past a fifth of the height, e.g. more
                // than 400 px on a 2000 px pager. A cancel always springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > getHeight() * CLOSE_FRACTION
                        && closeListener != null) {
                    closeListener.onDragClose(currentShowView);
                } else {
                    // With no close listener set, the page springs back even past the threshold.
                    currentShowView.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).start();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
