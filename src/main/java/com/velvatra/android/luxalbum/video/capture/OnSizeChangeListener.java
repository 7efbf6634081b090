package com.velvatra.android.luxalbum.video.capture;

public interface OnSizeChangeListener{

    /**
     * Called when the size of any associated videoSize changes.
     *
     * @param width  Width
     * @param height Height
     */
    void onSizeChanged(int width, int height);
}
