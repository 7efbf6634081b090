package com.velvatra.lux.component.tab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of text tabs built from a TabAdapter. A tap goes to the adapter's listener; the pager's
 * callbacks (onPageSelected...) move the selection.
 */
class LuxTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var selected = -1

    var adapter: TabAdapter? = null
        set(value) {
            field = value
            removeAllViews()
            val count = value?.getCount() ?: 0
            for (i in 0 until count) {
                val tab = TextView(context)
                tab.text = value!!.getTitle(i)
                tab.gravity = Gravity.CENTER
                tab.setOnClickListener { field?.onTabClickListener?.onTabClick(i) }
                addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            }
            selected = -1
            if (count > 0) {
                selectTab(0)
            }
        }

    init {
        orientation = HORIZONTAL
    }

    fun selectTab(position: Int) {
        if (position == selected || position < 0 || position >= childCount) {
            return
        }
        if (selected in 0 until childCount) {
            getChildAt(selected).isSelected = false
        }
        getChildAt(position).isSelected = true
        selected = position
    }

    fun getSelectedPosition(): Int = selected

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    fun onPageScrollStateChanged(state: Int) {
    }

    fun onPageSelected(position: Int) {
        selectTab(position)
    }
}
