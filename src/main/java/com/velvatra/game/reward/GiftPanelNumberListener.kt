/*
 * Forwards the quantity picked in the number popup to GiftPanel.changeNumber, wrapped in a trace
 * pair.
 */
package com.velvatra.game.reward

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.reward.model.GiftNumberModel

class GiftPanelNumberListener internal constructor(
    private val giftNumbers: List<GiftNumberModel>,
    private val giftPanel: GiftPanel
) : GiftNumberPopup.Listener {
    override fun onNumberSelected(giftNumberEnum: Int) {
        AppMethodBeat.i(17969)
        giftPanel.changeNumber(giftNumberEnum)
        AppMethodBeat.o(17969)
    }

    /**
     * Empty; the popup reports dismissal through the separate OnDismissListener passed to show.
     */
    override fun onDismiss() {

    }

}
