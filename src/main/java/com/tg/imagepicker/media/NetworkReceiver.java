/*
 * On each broadcast, enables or disables the preview helper according to the current video
 * auto-play setting.
 */
package com.tg.imagepicker.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        VideoPreviewHelper.getInstance().setEnabled(MediaUtils.isVideoAutoPlay());
    }
}
