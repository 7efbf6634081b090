package com.tg.imagepicker.main.view.tablayout

/** Told when a tab of a [SlidingTabLayout] is tapped: a new tab, or the one already selected. */
interface TabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
