/*
 * Forwards a number picked in a GiftNumberPopup to CGiftPanel.selectNumber for the held panel.
 * Dismissal needs no handling here.
 */
package com.velvatra.game.chat.ui.gift

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.reward.GiftNumberPopup

class IndexCallback internal constructor(
    internal val list: List<*>,
    internal val panel: CGiftPanel
) : GiftNumberPopup.Listener {

    override fun onDismiss() {
    }

    override fun onNumberSelected(i: Int) {
        AppMethodBeat.i(16356)
        CGiftPanel.selectNumber(panel, i)
        AppMethodBeat.o(16356)
    }
}
