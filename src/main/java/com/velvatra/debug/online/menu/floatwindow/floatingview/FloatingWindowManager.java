/*
 * Owns the single floating ball and places it in activities' content frames. show creates the ball
 * once and adds it, and attach and detach move it between screens without recreating it. destroy
 * removes it on the main thread and drops the reference, so the next show builds a new one. The
 * stored float window switch defaults to on.
 */
package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import storage.BinderHelper;

/**
 * 备注: 外部入口<br>
 */
public class FloatingWindowManager implements FloatingWindowController {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FloatingWindowManager instance;
    /**
     * Null until show runs, and null again after destroy's posted task has run.
     */
    private EnFloatingView floatingView;

    private FloatingWindowManager() {

    }

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 切换到主线程移除悬浮球。
     */
    @Override
    public FloatingWindowManager destroy() {
        // Removal runs later on the main thread, so this returns while the view is still
        // referenced. A show made before the task runs finds the old view and does nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (floatingView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(floatingView) && floatingView.getParent() != null) {
                    ((ViewGroup) floatingView.getParent()).removeView(floatingView);
                }
                floatingView = null;
            }
        });
        return this;
    }

    private void createAndAdd(Activity activity) {
        // The lock and the null check together make repeated show calls add the ball only once.
        synchronized (this) {
            if (null != floatingView) {
                return;
            }

            // 初始化View实例
            floatingView = new EnFloatingView(activity.getApplicationContext());
            // 配置悬浮球参数
            floatingView.setLayoutParams(createDefaultParams());
            // 添加到view中
            addViewTo(findContentLayout(activity), floatingView);
        }
    }

    /**
     * 创建悬浮球并添加到当前Activity的content中。
     */
    @Override
    public FloatingWindowManager show(Activity activity) {
        createAndAdd(activity);
        return this;
    }

    /**
     * 手动添加到界面上
     */
    @Override
    public FloatingWindowManager attach(Activity activity) {
        attachTo(findContentLayout(activity));
        return this;
    }

    @Override
    public FloatingWindowManager attachTo(FrameLayout layout) {
        if (layout != null && floatingView != null) {
            // 如果已经添加到指定的viewGroup
            if (floatingView.getParent() == layout) {
                return this;
            }

            // A view can have only one parent, so it is taken off its old screen before being
            // added here.
            if (floatingView.getParent() != null) {
                ((ViewGroup) floatingView.getParent()).removeView(floatingView);
            }

            layout.addView(floatingView);
        }
        return this;
    }

    /**
     * 从界面移除
     */
    @Override
    public FloatingWindowManager detach(Activity activity) {
        detachFrom(findContentLayout(activity));
        return this;
    }

    @Override
    public FloatingWindowManager detachFrom(FrameLayout layout) {
        // Only removes the view while it is attached to a window.
        if (this.floatingView != null && layout != null && ViewCompat.isAttachedToWindow(floatingView)) {
            layout.removeView(this.floatingView);
        }
        return this;
    }

    @Override
    public EnFloatingView getView() {
        return floatingView;
    }

    @Override
    public FloatingWindowManager setIcon(int resId) {
        if (floatingView != null) {
            floatingView.setIconImage(resId);
        }
        return this;
    }

    @Override
    public FloatingWindowManager setLayoutParams2(ViewGroup.LayoutParams params) {
        if (floatingView != null) {
            floatingView.setLayoutParams(params);
        }
        return this;
    }

    private void addViewTo(FrameLayout parent, EnFloatingView childView) {
        if (childView != null && parent != null) {
            parent.addView(childView);
        }
    }

    /**
     * @return 创建默认位置参数
     */
    private FrameLayout.LayoutParams createDefaultParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts at the bottom-left, 13 px from the left edge and 56 px from the bottom.
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // 设置悬浮球左边距与底部边距
        params.setMargins(FloatingMagnetView.EDGE_MARGIN, params.topMargin, params.rightMargin, 56);
        return params;
    }

    /**
     * 找到DecorView下的content
     */
    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Any failure during the lookup is logged and turned into null, which every caller here
        // treats as nothing to do.
        try {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isFloatWindowEnabled() {
        // Defaults to true when the switch was never stored.
        return BinderHelper.getBoolean("float_window_switch", true);
    }

}
