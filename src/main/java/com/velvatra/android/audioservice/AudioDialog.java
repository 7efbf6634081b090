package com.velvatra.android.audioservice;

import android.app.AlertDialog;
import android.content.Context;

/** Notice that audio is busy, with an optional FAQ link shown under the description. */
public final class AudioDialog {

    public interface Callback {
        void onResult(boolean confirmed);
    }

    private AudioDialog() {
    }

    public static AlertDialog show(Context context, String title, String desc, Callback callback) {
        return show(context, title, desc, null, callback);
    }

    public static AlertDialog show(Context context, String title, String desc, String faqUrl, Callback callback) {
        String message = faqUrl == null || faqUrl.isEmpty() ? desc : desc + "\n" + faqUrl;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (callback != null) callback.onResult(true);
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (callback != null) callback.onResult(false);
                });
        return builder.show();
    }
}
