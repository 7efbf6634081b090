/*
 * Wraps a piece of text in a SpannableString and attaches styling spans to it through chained
 * calls, each of which returns the same BasePlugin. Every span covers a half-open range [start,
 * end) with SPAN_EXCLUSIVE_EXCLUSIVE. The range-taking methods default to the whole text, so each
 * From and All variant just passes fewer arguments to one of them. Spans pile up on the single
 * SpannableString across calls, and reading text afterwards gives the styled result.
 */
package com.velvatra.lux.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IntRange
import androidx.annotation.StyleRes
import com.bx.calmelor.trace.core.AppMethodBeat
import app.lux.LuxConfig

class BasePlugin(text: CharSequence?) {
    /**
     * Copy of the constructor text that can carry spans; every setter below writes into this one
     * object.
     */
    val text: SpannableString

    init {
        AppMethodBeat.i(9505)
        // A null input becomes an empty string, so text is never null but has length 0; any later
        // call with a non-zero range then throws IndexOutOfBoundsException from setSpan.
        this.text = SpannableString(text ?: "")
        AppMethodBeat.o(9505)
    }

    fun setForegroundColor(@IntRange(from = 0) start: Int = 0,
                           @IntRange(from = 0) end: Int = text.length,
                           @ColorInt color: Int): BasePlugin {
        AppMethodBeat.i(9482)
        // Exclusive on both ends means characters later inserted exactly at start or end stay
        // uncolored; for "Hello" with start 1 and end 3, only "el" gets the color.
        text.setSpan(
            ForegroundColorSpan(color),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(9482)
        return this
    }

    fun setColorFrom(@IntRange(from = 0) start: Int,
                     @ColorInt color: Int) = AppMethodBeat.i(9485).run {
        // end falls back to text.length, so for "Hello" and start 2 the range is [2, 5), which
        // covers "llo".
        setForegroundColor(start = start, color = color).also { AppMethodBeat.o(9485) }
    }

    /**
     * As in every wrapper here, AppMethodBeat.o runs inside also, after the delegated call has
     * returned its BasePlugin.
     */
    fun setColor(@ColorInt color: Int) = AppMethodBeat.i(9486).run {
        setForegroundColor(color = color).also { AppMethodBeat.o(9486) }
    }

    fun setTextAppearance(@IntRange(from = 0) start: Int = 0,
                          @IntRange(from = 0) end: Int = text.length,
                          @StyleRes appearance: Int,
                          @ColorRes colorList: Int = -1): BasePlugin {
        AppMethodBeat.i(9487)
        // colorList is -1 whenever callers give only a style resource, as all three wrappers below
        // do.
        text.setSpan(
            TextAppearanceSpan(LuxConfig.application, appearance, colorList),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(9487)
        return this
    }

    fun setTextAppearanceRange(@IntRange(from = 0) start: Int,
                               @IntRange(from = 0) end: Int,
                               @StyleRes appearance: Int) = AppMethodBeat.i(9489).run {
        setTextAppearance(start, end, appearance).also { AppMethodBeat.o(9489) }
    }

    fun setTextAppearanceFrom(@IntRange(from = 0) start: Int,
                              @StyleRes appearance: Int) = AppMethodBeat.i(9491).run {
        setTextAppearance(start = start, appearance = appearance).also { AppMethodBeat.o(9491) }
    }

    fun setTextAppearanceAll(@StyleRes appearance: Int) = AppMethodBeat.i(9492).run {
        setTextAppearance(appearance = appearance).also { AppMethodBeat.o(9492) }
    }

    fun setStyleRange(@IntRange(from = 0) start: Int = 0,
                      @IntRange(from = 0) end: Int = text.length,
                      style: Int): BasePlugin {
        AppMethodBeat.i(9493)
        // style goes straight to StyleSpan, so it takes Typeface style constants such as
        // Typeface.BOLD or Typeface.ITALIC.
        text.setSpan(
            StyleSpan(style),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(9493)
        return this
    }

    fun setStyleFrom(@IntRange(from = 0) start: Int, style: Int) = AppMethodBeat.i(9495).run {
        setStyleRange(start = start, style = style).also { AppMethodBeat.o(9495) }
    }

    fun setStyleAll(style: Int) = AppMethodBeat.i(9496).run {
        setStyleRange(style = style).also { AppMethodBeat.o(9496) }
    }

    fun setClickSpan(@IntRange(from = 0) start: Int = 0,
                     @IntRange(from = 0) end: Int = text.length,
                     listener: View.OnClickListener?,
                     @ColorInt color: Int): BasePlugin {
        AppMethodBeat.i(9497)
        // The listener may be null and is handed to ColorClickableSpan together with the color.
        text.setSpan(
            ColorClickableSpan(listener, color),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(9497)
        return this
    }

    fun setClickFrom(@IntRange(from = 0) start: Int,
                     listener: View.OnClickListener?,
                     @ColorInt color: Int) = AppMethodBeat.i(9499).run {
        setClickSpan(start = start, listener = listener, color = color).also { AppMethodBeat.o(9499) }
    }

    fun setClickAll(listener: View.OnClickListener?,
                    @ColorInt color: Int) = AppMethodBeat.i(9500).run {
        setClickSpan(listener = listener, color = color).also { AppMethodBeat.o(9500) }
    }

    fun setSpan(@IntRange(from = 0) start: Int = 0,
                @IntRange(from = 0) end: Int = text.length,
                span: Any): BasePlugin {
        AppMethodBeat.i(9501)
        // Accepts any span object the caller built; passing the same object again moves it to the
        // new range rather than adding a second copy, as Spannable.setSpan does.
        text.setSpan(
            span,
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(9501)
        return this
    }

    fun setSpanFrom(@IntRange(from = 0) start: Int, span: Any) = AppMethodBeat.i(9503).run {
        setSpan(start = start, span = span).also { AppMethodBeat.o(9503) }
    }

    fun setSpanAll(span: Any) = AppMethodBeat.i(9504).run {
        setSpan(span = span).also { AppMethodBeat.o(9504) }
    }
}
