/*
 * Reads one radius attribute at construction. When the radius is positive, the layout and its
 * children are clipped to a rounded outline.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * FrameLayout whose children are clipped to its rounded outline (radius attribute, 0 by default).
 */
class LuxRoundFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val array = context.obtainStyledAttributes(attrs, intArrayOf(lux.R.attr.radius), defStyleAttr, 0)
        val radius = array.getDimension(0, 0f)
        array.recycle()
        // A radius of 0 or less leaves the default outline in place with no clipping.
        if (radius > 0f) {
            outlineProvider = RoundRectOutlineProvider(radius)
            clipToOutline = true
        }
    }
}
