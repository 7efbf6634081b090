/*
 * Builds styled text by appending to one SpannableStringBuilder held in spannable. Each append
 * method returns the same builder, so calls can be chained before spannable is read. Styled
 * appends wrap the text in a SpannableString, set one span over its full length with
 * SPAN_EXCLUSIVE_EXCLUSIVE, and then append it. That flag keeps text inserted at either edge of
 * the styled range from taking on the span.
 */
package com.velvatra.lux.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import app.lux.LuxConfig

class SpannableBuilder {
    val spannable: SpannableStringBuilder = SpannableStringBuilder()

    /**
     * 添加 SpanBuilder 生成的文本
     * @param builderLux 文本来源
     */
    fun appendLux(builderLux: SpanBuilder): SpannableBuilder {
        spannable.append(builderLux.text)
        return this
    }

    /**
     * 添加文本
     * @param text 文本
     */
    fun appendText(text: CharSequence?): SpannableBuilder {
        spannable.append(text ?: "")
        return this
    }

    /**
     * 添加空格
     */
    fun appendSpace(): SpannableBuilder {
        spannable.append(" ")
        return this
    }

    /**
     * The style resource is resolved with LuxConfig.application as the context, and colorListResId
     * is -1 unless the caller passes one.
     */
    fun appendAppearance(text: CharSequence?, textResId: Int, colorListResId: Int = -1): SpannableBuilder {
        val context = LuxConfig.application
        val string = SpannableString(text ?: "")
        // A null text becomes an empty string, and the span then covers the range 0 to 0.
        string.setSpan(
            TextAppearanceSpan(context, textResId, colorListResId),
            0,
            text?.length ?: 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.append(string)
        return this
    }

    /**
     * 添加文字样式
     * @param text 文本
     * @param textAppearanceRes 文字样式资源
     */
    fun appendAppearanceRes(text: CharSequence?, textAppearanceRes: Int): SpannableBuilder {
        // Always uses the default colorListResId of appendAppearance.
        return appendAppearance(text, textAppearanceRes)
    }


    fun appendColor(text: CharSequence?, color: Int): SpannableBuilder {
        val string = SpannableString(text ?: "")
        // The span is built from color.getColor() rather than from color itself.
        string.setSpan(
            ForegroundColorSpan(color.getColor()),
            0,
            text?.length ?: 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.append(string)
        return this
    }

    /**
     * what can be any span object and is set over the whole text, in the same way as the other
     * styled appends.
     */
    fun appendSpan(text: CharSequence?, what: Any): SpannableBuilder {
        val string = SpannableString(text ?: "")
        string.setSpan(what, 0, text?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.append(string)
        return this
    }

}
