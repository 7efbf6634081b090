/*
 * Keeps a LuxTabLayout and a RecyclerView that uses a LinearLayoutManager in step in both
 * directions. bindListeners adds a scroll listener that selects the tab mapped from the first
 * visible item. It also adds a tab click handler that scrolls the list to the mapped item, either
 * smoothly with a start-snapping scroller or instantly. userScrolling blocks tab updates during a
 * click-driven scroll until the list goes idle, and currentTab prevents reselecting the same tab.
 * mapPosition and mapTabPosition can be overridden to translate between item and tab indices, and
 * negative results are ignored.
 */
package com.velvatra.lux.component.tab

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * 指示器和RecyclerView 联动的配置类
 */
open class TabRecyclerSync(val recyclerView: RecyclerView?, val tabLayout: LuxTabLayout?) {

    private var userScrolling: Boolean = false

    private var layoutManager: LinearLayoutManager? = null

    private var currentTab = 0

    private var ignoreScroll = true

    init {
        AppMethodBeat.i(9318);
        // Any other layout manager leaves this null: positions then resolve to -1 and are ignored,
        // and click scrolls do nothing.
        layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        AppMethodBeat.o(9318);
    }

    open fun mapPosition(position: Int): Int {
        return position
    }

    open fun mapTabPosition(position: Int): Int {
        return position
    }

    /**
     * Performs no scroll itself; it only binds the listeners with smooth click scrolling, and each
     * call adds another scroll listener.
     */
    fun scrollToCurrentTab(){
        AppMethodBeat.i(9312);
        bindListeners(true)
        AppMethodBeat.o(9312);
    }


    fun bindListeners(smoothScroll: Boolean) {
        AppMethodBeat.i(9314);
        // Without both views and a tab adapter, nothing is bound.
        if (recyclerView == null || tabLayout == null || tabLayout.adapter == null) {
            AppMethodBeat.o(9314);
            return
        }
        // A scroller that snaps to start (-1); the tab click handler uses it for smooth scrolling to
        // the target position.
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference(): Int {
                return -1
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppMethodBeat.i(9308);
                super.onScrollStateChanged(recyclerView, newState)
                // The flag set by a tab click lasts through the whole programmatic scroll, so the
                // items passing by do not switch tabs; it clears only when scrolling goes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && userScrolling) {
                    userScrolling = false
                }
                AppMethodBeat.o(9308);
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                AppMethodBeat.i(9310);
                super.onScrolled(recyclerView, dx, dy)
                if (userScrolling) {
                    AppMethodBeat.o(9310);
                    return
                }
                // Example with identity mapping: first visible item 7 selects tab 7 and records
                // it, and later frames that still show item 7 return early.
                val mapPos = mapPosition(layoutManager?.findFirstVisibleItemPosition() ?: -1)
                if (mapPos < 0) {
                    AppMethodBeat.o(9310);
                    return
                }
                if (mapPos == currentTab) {
                    AppMethodBeat.o(9310);
                    return
                }
                // ignoreScroll is passed to selectTab as it stands and then reset to true, so a
                // false value set by setCurrentPosition applies to one tab change only.
                tabLayout.selectTab(mapPos, ignoreScroll)
                currentTab = mapPos
                if (!ignoreScroll) {
                    ignoreScroll = true
                }
                AppMethodBeat.o(9310);
            }
        })
        tabLayout.adapter.setOnTabClickListener(object : TabAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                AppMethodBeat.i(9311);
                val targetPosition = mapTabPosition(position)
                if (targetPosition < 0) {
                    AppMethodBeat.o(9311);
                    return
                }
                scroller.setTargetPosition(targetPosition)
                userScrolling = true
                if (smoothScroll) {
                    layoutManager?.startSmoothScroll(scroller)
                } else {
                    layoutManager?.scrollToPositionWithOffset(targetPosition, 0)
                    // Stores the clicked tab index, not the mapped item index, as the current tab.
                    currentTab = position
                }
                AppMethodBeat.o(9311);
            }
        })
        AppMethodBeat.o(9314);
    }

    fun setCurrentPosition(position: Int, immediate: Boolean = false) {
        AppMethodBeat.i(9315);
        // immediate false makes the next tab selection driven by scrolling pass false to selectTab
        // once; the scroll puts the item at the top with zero offset.
        ignoreScroll = immediate
        layoutManager?.scrollToPositionWithOffset(position, 0)
        AppMethodBeat.o(9315);
    }
}
