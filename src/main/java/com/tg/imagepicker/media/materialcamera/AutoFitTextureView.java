/*
 * A TextureView that, once given an aspect ratio, measures itself to the largest size of that
 * ratio fitting in the space its parent offers; with no ratio set it takes the full offered size.
 */
package com.tg.imagepicker.media.materialcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public AutoFitTextureView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AutoFitTextureView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void setAspectRatio(int width, int height) {
        // Zero for either side is accepted and turns ratio fitting off; requestLayout makes the
        // new ratio take effect.
        if (width >= 0 && height >= 0) {
            this.ratioWidth = width;
            this.ratioHeight = height;
            this.requestLayout();
        } else {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
    }

    protected void onMeasure(int widthMeasureSpace, int heightMeasureSpace) {
        super.onMeasure(widthMeasureSpace, heightMeasureSpace);
        int width = View.MeasureSpec.getSize(widthMeasureSpace);
        int height = View.MeasureSpec.getSize(heightMeasureSpace);
        if (this.ratioWidth == 0 || this.ratioHeight == 0) {
            this.setMeasuredDimension(width, height);
        } else if (width < height * this.ratioWidth / this.ratioHeight) {
            this.setMeasuredDimension(width, width * this.ratioHeight / this.ratioWidth);
        } else {
            this.setMeasuredDimension(height * this.ratioWidth / this.ratioHeight, height);
        }

    }
}
