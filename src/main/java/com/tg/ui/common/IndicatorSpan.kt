/*
 * Measures and draws with a bold copy of the given paint, so getSize and draw agree on width and
 * the caller's paint is left unchanged.
 */
package com.tg.ui.common

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Draws the tab indicator's text in bold with a short rounded bar centred under it, in the
 * text's colour.
 */
class IndicatorSpan : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bold = boldPaint(paint)
        // Filling the metrics from the bold paint keeps the line height consistent with what draw
        // uses.
        fm?.let { bold.getFontMetricsInt(it) }
        return bold.measureText(text, start, end).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val bold = boldPaint(paint)
        val width = bold.measureText(text, start, end)
        // A null text draws nothing, neither text nor bar.
        canvas.drawText(text ?: return, start, end, x, y.toFloat(), bold)
        // For example, text 60 px wide at size 36 gets a 20 by 6 bar starting at x + 20, with
        // corner radius 3.
        val barWidth = width / 3
        val barHeight = bold.textSize / 6
        val left = x + (width - barWidth) / 2
        // The bar's top sits half the descent below the baseline.
        val barTop = y + bold.descent() / 2
        canvas.drawRoundRect(left, barTop, left + barWidth, barTop + barHeight, barHeight / 2, barHeight / 2, bold)
    }

    private fun boldPaint(paint: Paint): Paint = Paint(paint).apply { isFakeBoldText = true }
}
