package com.tg.imagepicker.main.util;

import android.app.Activity;
import android.app.Dialog;

import app.toast.ToastUtils;

/** Dialogs of the tg picker screens. */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** The app's loading dialog, not yet shown. */
    public static Dialog createLoadingDialog(Activity activity) {
        return ToastUtils.showLoadingWithAutoShow(activity, "", false);
    }
}
