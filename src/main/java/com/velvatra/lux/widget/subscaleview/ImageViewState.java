package com.velvatra.lux.widget.subscaleview;

import android.graphics.PointF;

import java.io.Serializable;

/** Where a LuxSubsamplingScaleImageView starts: its scale, the image point at the view's centre. */
public class ImageViewState implements Serializable {
    final float scale;
    final float centerX;
    final float centerY;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
    }
}
