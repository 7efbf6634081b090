/*
 * Fluent builder that collects shape, corner radii, fill, gradient and stroke settings and copies
 * them into a new GradientDrawable in build(). Corner radii are kept in an eight-float array with
 * two entries per corner, in top-left, top-right, bottom-right, bottom-left order. The array is
 * created on first use. build() turns a one-color gradient into a solid fill.
 */
package com.velvatra.lux.utils

import android.graphics.drawable.GradientDrawable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

class LuxShapeBuilder {
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    annotation class Shape

    private var cornerRadii: FloatArray? = null
    private var shape = 0
    private var orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
    private var solidColor: Int? = null
    private var strokeColor = -0x1
    private var strokeWidth = 0
    private var colors: IntArray? = null

    fun setCornerRadius(
            corner: Int = ALL_CORNERS,
            radius: Float
    ): LuxShapeBuilder {
        if (cornerRadii == null) {
            cornerRadii = FloatArray(8)
        }
        // ALL_CORNERS fills all eight slots. Corner indices 0 to 3 fill slots corner*2 and
        // corner*2+1, so BOTTOM_RIGHT (2) sets slots 4 and 5. Any other value changes nothing, but
        // the array is still created.
        if (corner == ALL_CORNERS) {
            var count = 0
            cornerRadii?.forEach { _ ->
                cornerRadii?.set(count++, radius)
            }
        } else if (corner in TOP_LEFT..BOTTOM_LEFT) {
            cornerRadii?.set(corner * 2, radius)
            cornerRadii?.set(corner * 2 + 1, radius)
        }
        return this
    }

    fun setShape(shape: Int): LuxShapeBuilder {
        this.shape = shape
        return this
    }

    fun setSolidColor(color: Int): LuxShapeBuilder {
        solidColor = color
        return this
    }

    fun setStroke(width: Int, color: Int): LuxShapeBuilder {
        strokeColor = color
        strokeWidth = width
        return this
    }

    fun setColors(colors: IntArray?): LuxShapeBuilder {
        this.colors = colors
        return this
    }

    fun setOrientation(orientation: GradientDrawable.Orientation): LuxShapeBuilder {
        this.orientation = orientation
        return this
    }

    fun build(): GradientDrawable {
        val g = GradientDrawable()
        g.cornerRadii = cornerRadii
        g.shape = shape
        // This changes the builder itself: afterwards colors is null and solidColor holds that
        // single color, so later builds also produce a solid fill.
        if (colors != null && colors!!.size == 1) {
            solidColor = colors!![0]
            colors = null
        }
        solidColor?.let { g.setColor(it) }
        // The gradient colors are applied after the solid color, so when both are set the gradient
        // is what gets drawn.
        colors?.let { g.colors = it }
        g.orientation = orientation
        g.setStroke(strokeWidth, strokeColor)
        return g
    }

    fun setRadius(radius: Float) = setCornerRadius(radius = radius)

    companion object {
        const val TOP_LEFT = 0
        const val TOP_RIGHT = 1
        const val BOTTOM_RIGHT = 2
        const val BOTTOM_LEFT = 3
        const val ALL_CORNERS = 0xFF
    }
}
