package com.velvatra.game.reward.util

import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Text view helpers.
 */
object TextViewUtils {
    /** Shows the string resource; a null view is left alone. */
    @JvmStatic
    fun setTextRes(textView: TextView?, @StringRes resId: Int) {
        textView?.setText(resId)
    }
}
