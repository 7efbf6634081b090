/*
 * Handles a click by navigating through ARouter to the wallet entry route, then reporting the
 * click to the auto tracker. A single listener instance is built when the companion initializes.
 */
package com.velvatra.game.chat.ui.gift

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import tracker.AutoTrackerHelper

internal class WalletEntryClick : View.OnClickListener {

    override fun onClick(view: View) {
        AppMethodBeat.i(16324)
        ARouter.getInstance().build("/basewallet/emptyEntry").navigation()
        AutoTrackerHelper.trackViewOnClick(view)
        AppMethodBeat.o(16324)
    }

    companion object {
        // Shared stateless listener instance
        @JvmField
        val instance: WalletEntryClick

        init {
            // The i and o trace calls share one id so they bracket the construction.
            AppMethodBeat.i(16325)
            instance = WalletEntryClick()
            AppMethodBeat.o(16325)
        }
    }
}
