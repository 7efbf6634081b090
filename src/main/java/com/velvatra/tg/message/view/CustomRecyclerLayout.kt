package com.velvatra.tg.message.view

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * LinearSmoothScroller whose horizontal and vertical snap preferences are both -1 (snap to start).
 */
class CustomRecyclerLayout(context: Context) : LinearSmoothScroller(context) {
    init {
        AppMethodBeat.i(25702)
        AppMethodBeat.o(25702)
    }
    /**
     * Both overrides return -1 regardless of state.
     */
    override fun getHorizontalSnapPreference(): Int {
        return -1
    }
    override fun getVerticalSnapPreference(): Int {
        return -1
    }
}
