/*
 * Shared item click listener whose callback does nothing, so item taps have no effect.
 */
package com.velvatra.game.puzzle.ui

import android.view.View

import com.velvatra.adapter.BaseQuickAdapter

internal object NoOpItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }
}
