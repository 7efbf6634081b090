/*
 * Renders a small text label whose rounded background shape holds an optional fill and a stroke.
 * Initialization copies styled attributes, then routes the fill through setBackgroundColor and the
 * stroke through updateStroke. Whichever of these runs first builds the single GradientDrawable,
 * and later calls change it in place. setRadius updates both the stored radius and that drawable,
 * and measurement pins any non-exact height to 14sp.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.utils.spToPx
import app.lux.ResourceIds.ColorIds
import app.lux.ResourceIds.DimenIds
import app.lux.ResourceIds.StyleableIds

/**
 * 标签
 */
class LuxLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var backgroundDrawable: GradientDrawable? = null

    private var cornerRadius = 0f

    private val androidNamespace = "http://schemas.android.com/apk/res/android"

    init {
        AppMethodBeat.i(9721)
        gravity = Gravity.CENTER
        // The array is recycled below, so every value needed later is copied into a local first.
        val array = context.obtainStyledAttributes(attrs, StyleableIds.LuxLabelView, defStyleAttr, 0)
        cornerRadius = array.getDimension(StyleableIds.LuxLabelView_radius, 2f.dpToPx)
        val strokeWidth = array.getDimension(StyleableIds.LuxLabelView_strokeWidth, 0.5f.dpToPx)
        val strokeColor = array.getColor(StyleableIds.LuxLabelView_strokeColor, ColorIds.labelStrokeColor.getColor())
        val textSize = array.getDimension(StyleableIds.LuxLabelView_textSize, DimenIds.labelTextSize.getDimensionPixelSize().toFloat())
        val paddingStart = array.getDimension(StyleableIds.LuxLabelView_paddingStart, 2f.dpToPx)
        val paddingEnd = array.getDimension(StyleableIds.LuxLabelView_paddingEnd, 2f.dpToPx)
        if (array.hasValue(StyleableIds.LuxLabelView_backgroundColor)) {
            // This runs before updateStroke, so when a fill color is given the shape already
            // exists and the stroke is added to it.
            setBackgroundColor(array.getColor(StyleableIds.LuxLabelView_backgroundColor, 0))
        }
        array.recycle()
        // 布局中未指定文字颜色时使用默认颜色
        if (TextUtils.isEmpty(attrs?.getAttributeValue(androidNamespace, "textColor"))) {
            setTextColor(ColorIds.labelTextColor.getColor())
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Only horizontal padding comes from the attributes; top and bottom keep the values the
        // superclass already applied.
        setPadding(paddingStart.toInt(), paddingTop, paddingEnd.toInt(), paddingBottom)
        updateStroke(strokeWidth, strokeColor)
        AppMethodBeat.o(9721)
    }

    fun updateStroke(strokeWidth: Float, strokeColor: Int) {
        AppMethodBeat.i(9717)
        // Reuse the existing shape. The width is truncated to whole pixels: 0.5dp at density 3 is
        // 1.5 and becomes 1, while at density 1 it becomes 0.
        backgroundDrawable?.apply {
            setStroke(strokeWidth.toInt(), strokeColor)
            invalidate()
            AppMethodBeat.o(9717)
            return
        }
        backgroundDrawable = LuxShapeBuilder().setCornerRadius(255, cornerRadius)
            .setStroke(strokeWidth.toInt(), strokeColor).build().also {
            background = if (background == null) {
                it
            } else {
                // A background already on the view, such as one from the layout, stays underneath
                // with the shape drawn on top.
                LayerDrawable(arrayOf(background, it))
            }
        }
        AppMethodBeat.o(9717)
    }

    override fun setBackgroundColor(color: Int) {
        AppMethodBeat.i(9718)
        backgroundDrawable?.apply {
            this.setColor(color)
            invalidate()
            AppMethodBeat.o(9718)
            return
        }
        // The shape uses the current cornerRadius, so a radius set earlier is kept.
        backgroundDrawable = LuxShapeBuilder().setSolidColor(color)
            .setCornerRadius(255, cornerRadius).build().also {
                background = if (background == null) {
                    it
                } else {
                    LayerDrawable(arrayOf(background, it))
                }
            }
        AppMethodBeat.o(9718)
    }

    fun setRadius(radius: Float) {
        AppMethodBeat.i(9719)
        if (this.cornerRadius == radius) {
            AppMethodBeat.o(9719)
            return
        }
        this.cornerRadius = radius
        backgroundDrawable?.apply {
            // Inside apply this sets the drawable's own corner radius, not the view field.
            this.cornerRadius = radius
        }
        invalidate()
        AppMethodBeat.o(9719)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(9720)
        // Any non-exact height, such as wrap_content, becomes exactly 14sp whatever the text size;
        // only exact heights are honoured.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(14f.spToPx(), MeasureSpec.EXACTLY))
        }
        AppMethodBeat.o(9720)
    }
}
