/*
 * Draws a divider as a plain View filled with the default line color unless a background was
 * supplied. Its height is forced to 0.5dp unless the parent fixes it exactly.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.getColor
import app.lux.ResourceIds.ColorIds

/**
 * 分割线UI
 */
class LuxLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(9726)
        if (background == null) {
            setBackgroundColor(ColorIds.lineColor.getColor())
        }
        AppMethodBeat.o(9726)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(9725)
        // wrap_content or an unbounded parent gives a thin 0.5dp line, while a fixed layout_height
        // passes through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0.5f.dp2px(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        AppMethodBeat.o(9725)
    }
}
