/*
 * A draggable floating icon that reports where its window should go instead of moving itself.
 * Touches become top-left positions sent to FloatMoveListener. On release, a drag beyond touch
 * slop animates the position to the nearer side edge through a ValueAnimator with PointFEvaluator,
 * while a short touch counts as a click for FloatClickListener. Actual positioning is left to the
 * listener, such as FloatWindowManager updating its window layout.
 */
package com.elralix.ui.widget.floatwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.StatusBarUtils;

import app.util4.ScreenUtils;
import tracker.AutoTrackerHelper;

public class BxFloatWindow extends FrameLayout implements View.OnClickListener {

    /**
     * 浮窗大小74dp
     */
    public static final int ICON_SIZE = 74;
    /**
     * 浮窗边缘距离边缘的宽度8dp
     */
    public static final int EDGE_MARGIN = 8;

    /**
     * Raw positions have the status bar height removed. The last* values come from the latest
     * move, the down* values from the press.
     */
    private float lastRawX, lastRawY, downRawX, downRawY;
    /**
     * Grab point inside the view, subtracted so the icon stays under the finger instead of jumping
     * its corner to it.
     */
    private float touchOffsetX, touchOffsetY;

    private int touchSlop;

    private ValueAnimator animator;
    /**
     * Shares one PointF for every frame, so each update hands over the same object with new
     * values. applyAnimatedPosition reads it at once.
     */
    private PointFEvaluator evaluator = new PointFEvaluator(new PointF());
    private PointF startPoint = new PointF(), endPoint = new PointF();

    private int statusBarHeight;

    private FloatMoveListener floatListener;
    private FloatClickListener clickListener;

    public BxFloatWindow(Context context, int icon) {
        super(context);
        AppMethodBeat.i(14879);
        initIcon(context, icon);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        animator = new ValueAnimator();
        animator.setDuration(500);
        animator.setInterpolator(new OvershootInterpolator());
        // Each animation frame goes through the same move listener as a drag, so the window
        // follows the snap.
        animator.addUpdateListener(animation -> applyAnimatedPosition(animation));
        AppMethodBeat.o(14879);
    }

    private void applyAnimatedPosition(ValueAnimator animation) {
        AppMethodBeat.i(14884);
        PointF animatedValue = (PointF) animation.getAnimatedValue();
        if (animatedValue != null) {
            notifyMove(animatedValue.x, animatedValue.y);
        }
        AppMethodBeat.o(14884);
    }

    private void initIcon(Context context, int icon) {
        AppMethodBeat.i(14880);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(icon);
        LayoutParams layoutParams = new LayoutParams(ScreenUtils.dpToPx(ICON_SIZE), ScreenUtils.dpToPx(ICON_SIZE));
        addView(imageView, layoutParams);
        setOnClickListener(this);
        AppMethodBeat.o(14880);
    }

    /**
     * Touch taps reach the listener from ACTION_UP instead, because onTouchEvent never calls
     * super. This method covers performClick from other sources.
     */
    @Override
    public void onClick(View view) {
        AppMethodBeat.i(14881);
        if (clickListener != null) {
            clickListener.onFloatClick();
        }
        AutoTrackerHelper.trackViewOnClick(view);
        AppMethodBeat.o(14881);
    }

    /**
     * 设置浮窗移动监听
     *
     * @param listener 浮窗移动监听
     */
    public void setFloatListener(FloatMoveListener listener) {
        floatListener = listener;
    }

    /**
     * 添加浮窗点击事件
     *
     * @param clickListener 浮窗点击
     */
    public void setFloatClickListener(FloatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(14882);
        // Touches are refused while the snap animation runs, so a new drag cannot fight it.
        if (animator != null && animator.isRunning()) {
            AppMethodBeat.o(14882);
            return false;
        }
        float rawX = event.getRawX();
        float rawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to this view, giving the grab offset. The raw press
                // point is kept for the slop test on release.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = rawX;
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = rawX;
                lastRawY = rawY;
                notifyMove(rawX - touchOffsetX, rawY - touchOffsetY);
                break;
            case MotionEvent.ACTION_UP:
                //移动超过阈值视为拖动并贴边，否则视为点击
                if (Math.abs(downRawX - rawX) > touchSlop || Math.abs(downRawY - rawY) > touchSlop) {
                    if (animator != null) {
                        startPoint.set(lastRawX - touchOffsetX, lastRawY - touchOffsetY);
                        // Snaps to the side that holds the icon's left edge; on a 1080px screen,
                        // an x of 600 is past 540 and goes right. The right target is 66dp from
                        // the screen width, which is the 74dp icon minus the 8dp margin, so on
                        // both sides 8dp of the icon hangs past the edge. y stays unchanged.
                        if (lastRawX - touchOffsetX > ScreenUtils.getScreenWidth() / 2) {
                            endPoint.set(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(66), lastRawY - touchOffsetY);
                            animator.setObjectValues(startPoint, endPoint);
                        } else {
                            endPoint.set(-ScreenUtils.dpToPx(EDGE_MARGIN), lastRawY - touchOffsetY);
                            animator.setObjectValues(startPoint, endPoint);
                        }
                        animator.setEvaluator(evaluator);
                        animator.start();
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onFloatClick();
                    }
                }
                break;
        }
        AppMethodBeat.o(14882);
        return true;
    }


    private void notifyMove(float x, float y) {
        AppMethodBeat.i(14883);
        if (this.floatListener != null) {
            this.floatListener.onMove(x, y);
        }
        AppMethodBeat.o(14883);
    }

    //监听浮窗点击
    public interface FloatClickListener {
        void onFloatClick();
    }

    //监听浮窗移动
    public interface FloatMoveListener {
        void onMove(float x, float y);
    }
}
