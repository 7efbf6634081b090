/*
 * Caps how tall a FrameLayout measures. setMaxHeight stores the cap and asks for a new layout, and
 * onMeasure rewrites the parent's height spec before the normal FrameLayout measure.
 */
package com.velvatra.lux.base

import android.content.Context
import android.widget.FrameLayout

/**
 * FrameLayout that measures its content no taller than maxHeight (px); 0 or less leaves it free.
 */
class MaxHeightFrameLayout(context: Context) : FrameLayout(context) {

    private var maxHeight = 0

    fun setMaxHeight(height: Int) {
        maxHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        if (maxHeight > 0) {
            val size = MeasureSpec.getSize(heightMeasureSpec)
            // An UNSPECIFIED spec carries no usable size, so the cap is used alone. Otherwise the
            // smaller value wins: a parent size of 800 and a cap of 500 give AT_MOST 500.
            val capped = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
            spec = MeasureSpec.makeMeasureSpec(capped, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
