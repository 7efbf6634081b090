package com.velvatra.game.reward

import android.widget.PopupWindow
import android.widget.TextView
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources
import com.velvatra.game.reward.model.GiftNumberModel

/**
 * A [android.widget.PopupWindow.OnDismissListener] instance that rotates the gift number
 * view back when the number popup is dismissed.
 */
internal class GiftPanelDismissListener(
    private val giftNumbers: List<GiftNumberModel>,
    private val giftPanel: GiftPanel
) : PopupWindow.OnDismissListener {

    /**
     * Turns the number arrow back to 0 degrees when the popup closes, undoing its rotation on
     * open. The stored gift numbers are not read here.
     */
    override fun onDismiss() {
        AppMethodBeat.i(17962)
        giftPanel.panelView.findViewById<TextView>(AppResources.ChatViewIds.giftNumberArrow).animate().rotation(0f).start()
        AppMethodBeat.o(17962)
    }

}
