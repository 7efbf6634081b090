package com.velvatra.tg.message.view

import android.content.Context

import androidx.recyclerview.widget.q_2

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * q_2 subclass whose c() and d() hooks both report -1.
 */
class CustomRecyclerLayout(context: Context) : q_2(context) {
    init {
        AppMethodBeat.i(25702)
        AppMethodBeat.o(25702)
    }
    /**
     * Both overrides return -1 regardless of state.
     */
    override fun c(): Int {
        return -1
    }
    override fun d(): Int {
        return -1
    }
}
