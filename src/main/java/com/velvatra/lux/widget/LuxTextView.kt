/*
 * Renders text with a fixed per-line height that is derived from the font size. In single-line
 * mode, onMeasure forces the view height to 1.424 × the scaled text size, and setText strips any
 * HeightSpan. In multi-line mode, setText wraps the text in a HeightSpan sized at 1.5 × the scaled
 * text size. The multiLine flag is kept up to date by setLines and setMaxLines. Those two methods
 * and setTextSize re-assign the current text when a relevant value changes, so that setText
 * rebuilds the spans.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.LineHeightSpan
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.utils.DensityUtils2
import java.util.HashMap

open class LuxTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Forces every line it covers to exactly `height` pixels and keeps the baseline in proportion.
     * Example: with height 30, ascent -20, descent 5 and bottom 6, the ratio is 30/25 = 1.2.
     * Bottom becomes round(7.2) = 7, so descent is 7 and top and ascent are 7 - 30 = -23.
     */
    internal class HeightSpan(private val height: Int) : LineHeightSpan {

        override fun chooseHeight(
            text: CharSequence,
            start: Int,
            end: Int,
            spanstartv: Int,
            lineHeight: Int,
            fm: Paint.FontMetricsInt
        ) {
            AppMethodBeat.i(9775)
            val originHeight = fm.descent - fm.ascent
            // A zero or inverted font box would make the ratio infinite or negative, so the
            // metrics are left as they are.
            if (originHeight <= 0) {
                AppMethodBeat.o(9775)
                return
            }
            val ratio = height * 1.0f / originHeight
            fm.bottom = Math.round(fm.bottom * ratio)
            fm.descent = fm.bottom
            fm.top = fm.bottom - height
            fm.ascent = fm.top

            AppMethodBeat.o(9775)
        }
    }


    /**
     * These hold the span last attached in multi-line mode and its unscaled size. setText compares
     * them to skip rebuilding when nothing changed.
     */
    private var heightSpan: HeightSpan? = null
    private var spanHeight = 0

    companion object {

        /**
         * 多行文本时，行高为字号大小的1.5倍。
         */
        const val SPAN_SCALE = 1.5f
        /**
         * 单行文本时，高度为字号大小的1.424倍。
         */
        const val MEASURE_SCALE = 1.424f
    }

    private var multiLine = false
    private var lineChanged = false
    private var sizeChanged = false

    init {
        AppMethodBeat.i(9810)
        includeFontPadding = false
        setGravity(gravity and Gravity.CENTER_VERTICAL)

        val maxLineAttrs = intArrayOf(android.R.attr.maxLines)

        // maxLines and lines are read separately with -1 as the default, so that an unset
        // attribute can be told apart from an explicit value.
        var a = context.obtainStyledAttributes(attrs, maxLineAttrs, defStyleAttr, 0)
        val maxLine = a.getInt(0, -1)
        a.recycle()

        val lineAttrs = intArrayOf(android.R.attr.lines)
        a = context.obtainStyledAttributes(attrs, lineAttrs, defStyleAttr, 0)
        val lines = a.getInt(0, -1)
        a.recycle()

        // When neither attribute is given, the view defaults to a single line, and multiLine stays
        // false.
        if (maxLine == -1 && lines == -1) {
            //默认一行 ， 兼容非传maxLines 以及lines 的场景，
            setLines(1)
        }
        AppMethodBeat.o(9810)
    }

    /**
     * Divides the pixel text size by the paint density. Example: 42 px at density 3 gives 14.
     */
    private fun scaledTextSize(): Float {
        AppMethodBeat.i(9803)
        val scaledTextSize = textSize / this.paint.density
        AppMethodBeat.o(9803)
        return scaledTextSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(9804)
        // In single-line mode, the parent's height spec is ignored. Example: a scaled size of 14 ×
        // 1.424 = 19.936 rounds to 20, which is passed to DensityUtils2.toPx and used as an
        // EXACTLY height.
        if (!multiLine) {
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(
                    DensityUtils2.toPx(Math.round(scaledTextSize() * MEASURE_SCALE)),
                    View.MeasureSpec.EXACTLY
                )
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        AppMethodBeat.o(9804)
    }

    override fun setTextSize(unit: Int, size: Float) {
        AppMethodBeat.i(9805)
        val currentTextSize = textSize
        // The new size is converted to pixels before comparing, so an equivalent value in another
        // unit does not count as a change.
        sizeChanged = currentTextSize !=
                TypedValue.applyDimension(unit, size, resources.displayMetrics)
        // The size must be applied before the text is re-assigned, because setText reads textSize
        // to size the new span.
        super.setTextSize(unit, size)
        if (sizeChanged) {
            if (text?.isNotEmpty() == true) {
                text = text
            }
        }
        AppMethodBeat.o(9805)
    }

    override fun setLines(lines: Int) {
        AppMethodBeat.i(9806)
        // The mode change is computed before multiLine is updated, so it compares the old mode
        // against the new one. Any line count other than 1 counts as multi-line.
        lineChanged = multiLine != (lines != 1)
        multiLine = lines != 1
        if (lines == 0) {
            //0 行交给 setMaxLines 按不限行数处理
            setMaxLines(lines)
        } else {
            super.setLines(lines)
        }
        if (lineChanged) {
            if (text?.isNotEmpty() == true) {
                text = text
            }
        }
        AppMethodBeat.o(9806)
    }

    override fun setMaxLines(maxLines: Int) {
        AppMethodBeat.i(9807)
        lineChanged = multiLine != (maxLines != 1)
        multiLine = maxLines != 1
        // A value of 0 is mapped to Int.MAX_VALUE, which means unlimited lines.
        super.setMaxLines(if (maxLines == 0) Int.MAX_VALUE else maxLines)
        if (lineChanged) {
            if (text?.isNotEmpty() == true) {
                text = text
            }
        }
        AppMethodBeat.o(9807)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        AppMethodBeat.i(9809)
        // Null or empty text bypasses all span handling.
        if (text == null || text.isEmpty()) {
            super.setText(text, type)
            AppMethodBeat.o(9809)
            return
        }
        if (!multiLine) {
            //单行：移除行间距
            if (text is SpannedString) {
                // Only SpannedString input is checked for stale HeightSpans. Other text types pass
                // through unchanged in single-line mode.
                if (text.getSpans(0, text.length, HeightSpan::class.java)?.isNotEmpty() != true) {
                    super.setText(text, type)
                } else {
                    val spans = text.getSpans(0, text.length, HeightSpan::class.java)
                    val newSpan = SpannableStringBuilder(text)
                    for (span in spans) {
                        newSpan.removeSpan(span)
                    }
                    //清空状态
                    heightSpan = null
                    super.setText(newSpan, type)
                }
            } else {
                super.setText(text, type)
            }
            AppMethodBeat.o(9809)
            return
        }

        //多行：设置行间距
        val scale = SPAN_SCALE
        // Example: a scaled size of 14 × 1.5 = 21, and 21 is passed to toPx to get the span
        // height.
        val spanSize = Math.round(scaledTextSize() * scale)

        val isSpannedString = text is SpannedString
        // When the text is already a SpannedString, the size is unchanged and a span exists, the
        // text is reused as it is.
        if (isSpannedString && spanHeight == spanSize && heightSpan != null) {
            super.setText(text, type)
            AppMethodBeat.o(9809)
            return
        }

        spanHeight = spanSize
        heightSpan = HeightSpan(DensityUtils2.toPx(spanSize))

        val newSpan = if (isSpannedString) {
            SpannableStringBuilder(text)
        } else {
            val builder = SpannableStringBuilder(text)
            //移除旧的span
            val spans = builder.getSpans(0, builder.length, HeightSpan::class.java)
            spans?.forEach { heightSpan ->
                builder.removeSpan(heightSpan)
            }
            builder
        }
        // The span is inclusive at its start, so text inserted at position 0 also takes the fixed
        // line height.
        newSpan.setSpan(heightSpan, 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        super.setText(newSpan, type)
        AppMethodBeat.o(9809)

    }

    /**
     * The map is created lazily on first lookup and is never cleared automatically.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(viewId: Int): View? {
        AppMethodBeat.i(9813)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // A null result is stored but looked up again on every call, because the null check treats
        // it as a miss.
        if (view == null) {
            view = this.findViewById(viewId)
            viewCache!![viewId] = view
        }
        AppMethodBeat.o(9813)
        return view
    }

    fun clearCachedViews() {
        AppMethodBeat.i(9814)
        viewCache?.clear()
        AppMethodBeat.o(9814)
    }
}
