package com.velvatra.game.widget.pubover;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a bitmap into a target of the same size; RealtimeBlurView draws through one. */
public interface BlurEngine {
    boolean init(Context context, Bitmap source, float radius);

    void release();

    void blur(Bitmap source, Bitmap target);
}
