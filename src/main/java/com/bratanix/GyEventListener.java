/*
 * Event hooks for SDK broadcast messages; each receives the Android Context together with a
 * GYResponse, a text message or a boolean state flag.
 */
package com.bratanix;

import android.content.Context;

public interface GyEventListener {

    void onVerifySuccess(Context context, GYResponse response);

    void onMessage(Context context, String message);

    void onStateChanged(Context context, boolean isAvailable);

    void onVerifyFailure(Context context, GYResponse response);

    void onError(Context context, String message);

    void onCancel(Context context, GYResponse response);

    void onComplete(Context context, GYResponse response);

    void onTimeout(Context context, GYResponse response);
}
