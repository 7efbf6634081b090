package com.tg.ui.gallery

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView whose fling is slowed down, so a swipe through a card gallery moves one card
 * rather than racing past several.
 */
class SpeedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling((velocityX * FLING_SCALE).toInt(), (velocityY * FLING_SCALE).toInt())
    }

    private companion object {
        const val FLING_SCALE = 0.5f
    }
}
