/*
 * Keeps one process-wide overlay window holding a BxFloatWindow. The constructor prepares a single
 * LayoutParams placing the icon near the bottom-right corner. show creates the view on first use
 * and adds it to the WindowManager, and dismiss removes it. moveListener writes drag and snap
 * positions into the same LayoutParams. Since view and params outlive dismiss, a later show puts
 * the icon back where it was last left.
 */
package com.elralix.ui.widget.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import app.util4.ScreenUtils;

/**
 * 浮窗
 */
public class FloatWindowManager {
    private WindowManager windowManager;
    private BxFloatWindow floatView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Ignores moves when the view is not in a window, since updateViewLayout needs an attached
     * view. Coordinates are truncated to whole pixels.
     */
    private BxFloatWindow.FloatMoveListener moveListener = new BxFloatWindow.FloatMoveListener() {
        @Override
        public void onMove(float x, float y) {
            AppMethodBeat.i(14885);
            if (windowManager == null || layoutParams == null || floatView == null || !floatView.isAttachedToWindow()) {
                AppMethodBeat.o(14885);
                return;
            }
            layoutParams.x = (int) x;
            layoutParams.y = (int) y;
            windowManager.updateViewLayout(floatView, layoutParams);
            AppMethodBeat.o(14885);
        }
    };

    private FloatWindowManager() {
        AppMethodBeat.i(14887);
        layoutParams = new WindowManager.LayoutParams();
        //设置类型
        layoutParams.type = WindowTypes.getWindowType();
        layoutParams.format = PixelFormat.TRANSPARENT;
        // Top-start gravity makes x and y plain offsets from the top-left, matching the positions
        // BxFloatWindow reports.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = ScreenUtils.dpToPx(BxFloatWindow.ICON_SIZE);
        layoutParams.height = ScreenUtils.dpToPx(BxFloatWindow.ICON_SIZE);
        try{
            // Not focusable, so keys stay with the app below. Not touch modal, so touches outside
            // the icon go to other windows.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }catch (Throwable e){
            e.printStackTrace();
        }
        layoutParams.x = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(BxFloatWindow.ICON_SIZE);
        // Initial spot: x leaves exactly one icon width at the right, and y keeps the icon 66dp
        // above the bottom.
        layoutParams.y = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(BxFloatWindow.ICON_SIZE) - ScreenUtils.dpToPx(66);
        AppMethodBeat.o(14887);
    }

    public static FloatWindowManager getInstance() {
        AppMethodBeat.i(14888);
        FloatWindowManager floatWindowManager = InstanceHolder.instance;
        AppMethodBeat.o(14888);
        return floatWindowManager;
    }

    /**
     * A null or empty string shows nothing. icon matters only when the view is first created;
     * later calls keep the first icon but replace the click listener. Any Throwable is swallowed,
     * so a failed add leaves no window and no error.
     */
    public synchronized void show(String string, int icon, BxFloatWindow.FloatClickListener listener) {
        AppMethodBeat.i(14889);
        if (TextUtils.isEmpty(string)) {
            AppMethodBeat.o(14889);
            return;
        }
        try {
            WindowManager windowManager = getWindowManager();
            //产生浮窗 view
            if (floatView == null) {
                floatView = new BxFloatWindow(EnvironmentService.getInstance().getContext(), icon);
            } else {
                if (floatView.getParent() != null || floatView.isAttachedToWindow()) {
                    windowManager.removeView(floatView);
                }
            }
            //添加 listener
            floatView.setFloatListener(moveListener);
            //添加点击事件
            floatView.setFloatClickListener(listener);
            //添加浮窗
            if (!floatView.isAttachedToWindow()) {
                windowManager.addView(floatView, layoutParams);
            }
        } catch (Throwable ignored) {

        }

        AppMethodBeat.o(14889);
    }

    public synchronized void dismiss() {
        AppMethodBeat.i(14890);
        try {
            WindowManager windowManager = getWindowManager();
            if (floatView != null && floatView.getParent() != null) {
                windowManager.removeView(floatView);
            }
        } catch (Throwable ignored) {

        }
        AppMethodBeat.o(14890);
    }

    private WindowManager getWindowManager() {
        AppMethodBeat.i(14891);
        if (windowManager == null) {
            windowManager = (WindowManager) EnvironmentService.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        AppMethodBeat.o(14891);
        return windowManager;
    }

    private static class InstanceHolder {
        /**
         * Built by class initialization on the first getInstance, which the JVM runs once, so no
         * locking is needed here.
         */
        private static FloatWindowManager instance = new FloatWindowManager();
    }

}
