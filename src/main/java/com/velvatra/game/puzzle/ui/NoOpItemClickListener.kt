package com.velvatra.game.puzzle.ui

import android.view.View

import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.e_2

internal object NoOpItemClickListener : BaseQuickAdapter.a_2 {
    /**
     * Empty body: tapping a grid item has no effect.
     */
    override fun a(adapter: BaseQuickAdapter<Any, e_2>?, view: View?, position: Int) {

    }
}
