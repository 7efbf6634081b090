/*
 * Supplies the two pages of the emoji pager: position 0 is the quick-chat fragment and position 1
 * is the emoji panel fragment. Each call to getItem creates a new fragment instance.
 */
package com.velvatra.game.chat.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.chat.ui.emoji.EmojiPanelFragment
import com.velvatra.game.chat.ui.emoji.EmojiQuickFragment

class EmojiPagerAdapter : FragmentStatePagerAdapter {

    init {
        AppMethodBeat.i(16104)
    }

    /**
     * The trace exit call sits in the constructor body and the entry call in the init block.
     * Kotlin runs the init block first, so the two calls bracket construction.
     */
    constructor(fm: FragmentManager) : super(fm, 1) {

        AppMethodBeat.o(16104)
    }

    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(16101)
        val fragment: Fragment
        when (position) {
            0 -> fragment = EmojiQuickFragment()
            1 -> fragment = EmojiPanelFragment()
            else -> fragment = EmojiQuickFragment()
        }
        AppMethodBeat.o(16101)
        return fragment
    }

    override fun getCount(): Int {
        return 2
    }

}
