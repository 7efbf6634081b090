package com.velvatra.lux.widget.dialog.luxdialog;

import android.view.View;

/**
 * 弹窗监听器，View的点击，弹窗的消失将通过此监听器回调。
 */
public interface OnLuxDialogListener {

    /**
     * View点击事件监听
     */
    void onViewClick(View view);

    /**
     * 弹窗消失事件监听
     */
    void onDismissEvent(View dialog, LuxDialogDismissEventSource event);
}
