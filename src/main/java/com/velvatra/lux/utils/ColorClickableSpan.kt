/*
 * A clickable text span that paints its text in a fixed color, with no underline or shadow, and
 * passes clicks to an optional listener.
 */
package com.velvatra.lux.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ColorClickableSpan(
        private var mListener: View.OnClickListener?,
        private var mColor: Int
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = mColor
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }

    override fun onClick(widget: View) {
        mListener?.onClick(widget)
    }
}
