/*
 * Builds the duration label for AudioView: 10dp accent-coloured text, 5dp left padding separating
 * it from the icon, and a minimum 22dp width with end alignment so the label keeps its right edge
 * as the text changes.
 */
package com.tg.imagepicker.media

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.ResourceUtilsKt
import resources.ResourceIds

internal class DurationViewFactory(private val context: Context) {

    fun createTvDuration(): TextView {
        AppMethodBeat.i(27089)
        val view = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            setTextColor(ResourceUtilsKt.getColor(ResourceIds.ColorRes.audio_accent))
            setPadding(DensityUtils2.dp(5f), 0, 0, 0)
            minimumWidth = DensityUtils2.dp(22f)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        AppMethodBeat.o(27089)
        return view
    }

}
