package com.velvatra.game.reward.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a gift's combo count or amount label, such as "x3"; an empty text shows nothing.
 */
class ComboCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setComboCount(count: String) {
        text = count
    }
}
