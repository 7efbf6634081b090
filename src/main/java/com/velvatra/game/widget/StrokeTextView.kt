/*
 * Outlines a text view's glyphs. It first strokes the text layout in translucent black, then lets
 * the normal draw fill the text on top.
 */
package com.velvatra.game.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose letters get a darker outline drawn under them (the share screen's buttons).
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        // layout is null until the view has been laid out; in that case only the normal draw runs.
        val textLayout = layout
        if (textLayout != null) {
            // The shared text paint is altered for the outline pass, so its fill colour is kept
            // here to be put back afterwards.
            val fill = paint.color
            paint.style = Paint.Style.STROKE
            // 2dp stroke; half of it falls outside the glyph edges, and the later fill covers the
            // inner half.
            paint.strokeWidth = resources.displayMetrics.density * 2
            paint.color = android.graphics.Color.argb(160, 0, 0, 0)
            canvas.save()
            // Shifts the layout to where the text view itself draws text, so the outline lines up
            // with the fill.
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            // Restores fill style and colour before super.onDraw, or the text itself would be
            // drawn as the dark outline.
            paint.style = Paint.Style.FILL
            paint.color = fill
        }
        super.onDraw(canvas)
    }
}
