/*
 * Handles a click by asking the shared EmojiGiftViewModel to toggle all gift users, then reports
 * the click to the auto tracker. One listener instance is created when the companion initializes.
 */
package com.velvatra.game.chat.ui.gift

import android.view.View
import app.emoji.EmojiGiftViewModel
import com.bx.calmelor.trace.core.AppMethodBeat
import tracker.AutoTrackerHelper

internal class ControllerClick : View.OnClickListener {

    override fun onClick(view: View) {
        AppMethodBeat.i(16328)
        EmojiGiftViewModel.getInstance().toggleAllGiftUsers()
        AutoTrackerHelper.trackViewOnClick(view)
        AppMethodBeat.o(16328)
    }

    companion object {
        // Shared stateless listener instance
        @JvmField
        val instance: ControllerClick

        init {
            // The i and o trace calls share one id so they bracket the work between them.
            AppMethodBeat.i(16329)
            instance = ControllerClick()
            AppMethodBeat.o(16329)
        }
    }
}
