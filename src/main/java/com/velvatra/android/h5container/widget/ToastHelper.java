/*
 * Shows short toasts through the application context, from either a resource id or a string.
 */
package com.velvatra.android.h5container.widget;

import android.os.Looper;
import android.widget.Toast;

import com.velvatra.android.h5container.H5Container;

public class ToastHelper {

    public static void showToastResId(int resId) {
        Toast.makeText(H5Container.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        // 非主线程需要先准备 Looper
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper.prepare();
        }

        Toast.makeText(H5Container.getApplication(), msg, Toast.LENGTH_SHORT).show();

        // On a non-main thread, Looper.loop() runs that thread's message loop after the toast is
        // shown.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper.loop();
        }
    }
}
