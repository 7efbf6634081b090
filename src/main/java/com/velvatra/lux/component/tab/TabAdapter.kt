package com.velvatra.lux.component.tab

/** The tabs of a LuxTabLayout: how many, their titles, and who hears a tab tap. */
abstract class TabAdapter {

    interface OnTabClickListener {
        fun onTabClick(i: Int)
    }

    var onTabClickListener: OnTabClickListener? = null
        private set

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        onTabClickListener = listener
    }

    abstract fun getCount(): Int

    abstract fun getTitle(position: Int): CharSequence
}
