/*
 * Picks the overlay window type for the running API level: TYPE_APPLICATION_OVERLAY from Android
 * O, TYPE_SYSTEM_ALERT from M, and TYPE_PHONE below that, since newer releases reject the older
 * types for app overlays.
 */
package com.elralix.ui.widget.floatwindow;

import android.os.Build;
import android.view.WindowManager;

public class WindowTypes {

    /**
     * 获取当前系统可用的浮窗类型
     *
     * @return 具体的值
     */
    public static int getWindowType() {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            result = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return result;
    }

}
