package com.tg.ui.recycleview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A RecyclerView inside a SmartRefreshLayout, set up by chained calls: pull to refresh and load
 * more on or off, the list's own settings, and what a pull-to-refresh does.
 */
class SmartRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val recyclerView: RecyclerView = RecyclerView(context)
    val refreshLayout: SmartRefreshLayout = SmartRefreshLayout(context)

    init {
        refreshLayout.addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setRefreshEnabled(enabled: Boolean): SmartRecycleView {
        refreshLayout.setEnableRefresh(enabled)
        return this
    }

    fun setLoadMoreEnabled(enabled: Boolean): SmartRecycleView {
        refreshLayout.setEnableLoadMore(enabled)
        return this
    }

    fun configRecyclerView(config: RecyclerView.() -> Unit): SmartRecycleView {
        recyclerView.config()
        return this
    }

    fun onRefresh(action: () -> Unit): SmartRecycleView {
        refreshLayout.setOnRefreshListener { action() }
        return this
    }

    fun finishRefresh() {
        refreshLayout.finishRefresh()
    }
}
