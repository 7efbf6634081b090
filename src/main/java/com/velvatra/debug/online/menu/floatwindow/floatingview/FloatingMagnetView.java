/*
 * Frame layout that can be dragged by touch and, on release, glides to a side edge. Touch down
 * records the start position and stops any running glide. Move follows the finger with only the
 * vertical position clamped. Up starts the glide and treats a press shorter than 150 ms as a tap
 * that opens the debug menu. The glide is a MagnetAnimator posted to the main looper.
 */
package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.velvatra.debugservice.DebugService;

import app.util4.ScreenUtils;

public class FloatingMagnetView extends FrameLayout {
    private static final int CLICK_DURATION = 150;
    /**
     * Gap in pixels kept from the side edge after snapping. FloatingWindowManager also uses it as
     * the initial left margin.
     */
    public static final int EDGE_MARGIN = 13;
    protected MagnetAnimator animator;
    private float startX;
    private float startY;
    private float downRawX;
    private float downRawY;
    /**
     * Screen width minus view width. It is refreshed on every touch down because the width is
     * still zero when the constructor first computes it.
     */
    protected int maxX;
    private int minY;
    private int maxY;
    private long downTime;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);

        initialize();
    }

    private void initialize() {
        animator = new MagnetAnimator();
        // The status bar height is the topmost y allowed while dragging.
        minY = ScreenUtils.getStatusBarHeight(getContext());
        setClickable(true);
        updateBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                updateBounds();
                animator.stop();
                break;
            case MotionEvent.ACTION_UP:
                snapToEdge();
                if (isClick()) {
                    openDebugMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;
        }
        return false;
    }

    protected void openDebugMenu() {
        DebugService.getInstance().showFloatWindow();
    }

    protected boolean isClick() {
        return System.currentTimeMillis() - downTime < CLICK_DURATION;
    }

    /**
     * Only y is clamped. On a 2000 px screen with a 150 px view, y stays between the status bar
     * height and 1850, while x is left free.
     */
    private void dragTo(MotionEvent event) {
        setX(startX + event.getRawX() - downRawX);

        float y = startY + event.getRawY() - downRawY;
        if (y < minY) {
            y = minY;
        }
        if (y > maxY - getHeight()) {
            y = maxY - getHeight();
        }
        setY(y);
    }

    private void translateBy(float x, float y) {
        setX(getX() + x);
        setY(getY() + y);
    }

    private void recordTouchDown(MotionEvent event) {
        startX = getX();
        startY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downTime = System.currentTimeMillis();
    }

    protected void updateBounds() {
        maxX = ScreenUtils.getScreenWidth(getContext()) - getWidth();
        maxY = ScreenUtils.getScreenHeight(getContext());
    }

    /**
     * Keeps the current y and only picks the target x: 13 px from the left edge, or maxX minus 13,
     * as chosen by isOnLeftHalf.
     */
    public void snapToEdge() {
        float edgeX;
        if (isOnLeftHalf()) {
            edgeX = EDGE_MARGIN;
        } else {
            edgeX = maxX - EDGE_MARGIN;
        }
        animator.start(edgeX, getY());
    }

    protected boolean isOnLeftHalf() {
        // Uses integer division on maxX, so with maxX 1001 the split falls at 500.
        return getX() < maxX / 2;
    }

    protected class MagnetAnimator implements Runnable {
        private float targetX;
        private float targetY;
        private long startTime;
        private Handler handler = new Handler(Looper.getMainLooper());

        void start(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops the glide once the root view has no parent, as happens after the view is
            // removed.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            // Each frame moves by the elapsed fraction of 400 ms of the remaining distance. At 200
            // ms it covers half of what is left. From 400 ms on, progress is 1, the view lands on
            // the target and stops reposting.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (targetX - getX()) * progress;
            float deltaY = (targetY - getY()) * progress;
            translateBy(deltaX, deltaY);

            if (progress < 1) {
                handler.post(this);
            }
        }

        /**
         * Drops pending frames so a new drag is not fought by an old glide.
         */
        private void stop() {
            handler.removeCallbacks(this);
        }
    }
}
