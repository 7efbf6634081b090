package com.tg.ui.gallery

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Sizes the cards of a horizontal gallery: each card is narrower than the list by the padding
 * and the peek of its neighbours on both sides, and the first and last cards get the margin that
 * centres them.
 */
class GalleryAdapterHelper {

    fun onCreateViewHolder(parent: ViewGroup, itemView: View) {
        if (parent.width == 0) return
        val lp = itemView.layoutParams as RecyclerView.LayoutParams
        lp.width = parent.width - 2 * (dp(itemView, PAGE_PADDING_DP) + dp(itemView, PEEK_DP))
        itemView.layoutParams = lp
    }

    fun onBindViewHolder(itemView: View, position: Int, itemCount: Int) {
        val padding = dp(itemView, PAGE_PADDING_DP)
        val edge = padding + dp(itemView, PEEK_DP)
        val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(if (position == 0) edge else padding, 0, if (position == itemCount - 1) edge else padding, 0)
        itemView.layoutParams = lp
    }

    private fun dp(view: View, value: Int): Int = (value * view.resources.displayMetrics.density + 0.5f).toInt()

    private companion object {
        const val PAGE_PADDING_DP = 8
        const val PEEK_DP = 12
    }
}
