/*
 * Replaces a span of characters with the same text, optionally drawn at its own size, and moves it
 * up or down relative to the line. getSize and draw both get their paint from createTextPaint, so
 * the width reserved in layout matches the glyphs drawn.
 */
package com.velvatra.game.share;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class VerticalAlignTextSpan extends ReplacementSpan {
    /**
     * Size that createTextPaint multiplies by the paint's density; -1 keeps the size of the paint
     * passed in.
     */
    private int textSize = -1;

    public VerticalAlignTextSpan() {
    }

    public VerticalAlignTextSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        AppMethodBeat.i(15786);
        // The measured float width is truncated to int, so it can be up to one pixel narrower than
        // the drawn text.
        int width = (int) createTextPaint(paint).measureText(charSequence, start, end);
        AppMethodBeat.o(15786);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int baseline, int bottom, Paint paint) {
        AppMethodBeat.i(15787);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt meter = textPaint.getFontMetricsInt();
        // Midpoint between the text's top (baseline + ascent) and bottom (baseline + descent);
        // with ascent -30, descent 8 and baseline 45 this is (15 + 53) / 2 = 34.
        int currentTextCenterY = (meter.ascent + baseline + meter.descent + baseline) / 2;
        // Target centre is one third of top + bottom; for top 0 and bottom 60 it is 20, giving
        // offsetY 34 - 20 = 14 and a drawn baseline of 31.
        int grabTextCenterY = (top + bottom) / 3;
        int offsetY = currentTextCenterY - grabTextCenterY;
        Log.d("VerticalAlignTextSpan", "offsetY-> " + offsetY);
        canvas.drawText(charSequence, start, end, x, baseline - offsetY, textPaint);
        AppMethodBeat.o(15787);
    }

    private TextPaint createTextPaint(Paint paint) {
        AppMethodBeat.i(15788);
        // Works on a copy, so changing its size leaves the caller's paint untouched.
        TextPaint textPaint = new TextPaint(paint);
        if (this.textSize != -1) {
            textPaint.setTextSize(this.textSize * textPaint.density);
        }

        AppMethodBeat.o(15788);
        return textPaint;
    }
}
