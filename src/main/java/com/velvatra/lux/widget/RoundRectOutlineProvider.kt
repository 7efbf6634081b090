/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius covering its full bounds,
 * and leaves the outline untouched while the width or height is zero.
 */
package com.velvatra.lux.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val width: Int = view.width
        val height: Int = view.height
        if (width == 0 || height == 0) {
            return
        }
        outline.setRoundRect(0, 0, width, height, radius)
    }
}
