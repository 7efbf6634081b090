package com.velvatra.lux.utils

import android.widget.TextView

/** Text view helpers of the lux widgets. */
object TextViewUtils {
    /** Gives a plain TextView the lux text metrics: no font padding, as LuxTextView has. */
    @JvmStatic
    fun setup(textView: TextView?) {
        textView?.includeFontPadding = false
    }
}
