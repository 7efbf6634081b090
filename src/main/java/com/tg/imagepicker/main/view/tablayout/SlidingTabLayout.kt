/*
 * Builds one equal-width TextView per title each time setViewPager runs. It keeps current in step
 * with both pager swipes and tab taps, through updateSelection, the only place that writes current
 * and recolours the titles. A tap on the tab already shown does not move the pager.
 */
package com.tg.imagepicker.main.view.tablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tab titles bound to a ViewPager: the title of the current page is highlighted, a tap on
 * a title switches the pager to its page (without scrolling when snapOnTabClick is set) and tells
 * the [TabSelectListener].
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null
    private var snapOnTabClick = false
    private var listener: TabSelectListener? = null
    private var current = 0

    init {
        orientation = HORIZONTAL
    }

    fun setSnapOnTabClick(snap: Boolean) {
        snapOnTabClick = snap
    }

    fun setOnTabSelectListener(listener: TabSelectListener?) {
        this.listener = listener
    }

    fun setViewPager(pager: ViewPager?, titles: Array<String>) {
        viewPager = pager
        // Removing the old children means a second call replaces the tabs instead of appending to
        // them.
        removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { onTabClick(index) }
            // Zero width with weight 1 splits the row evenly: with three titles, each tab takes a
            // third.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateSelection(position)
            }
        })
        // With no pager, the first tab is highlighted.
        updateSelection(pager?.currentItem ?: 0)
    }

    private fun onTabClick(position: Int) {
        if (position == current) {
            listener?.onTabReselect(position)
            return
        }
        // The smooth-scroll flag is the inverse of snapOnTabClick: with snap set, the pager jumps
        // straight to the page.
        viewPager?.setCurrentItem(position, !snapOnTabClick)
        // Updating here as well keeps the highlight moving when no pager is bound.
        updateSelection(position)
        listener?.onTabSelect(position)
    }

    private fun updateSelection(position: Int) {
        current = position
        // The children are the TextViews added by setViewPager, so the cast holds for them.
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(if (i == position) Color.BLACK else Color.GRAY)
        }
    }
}
