/*
 * Reacts to a PopupWindow closing, looking up the panel's gift count text on every dismissal.
 */
package com.velvatra.game.chat.ui.gift

import android.widget.PopupWindow
import android.widget.TextView
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources

internal class PopupDismiss(
    internal val list: List<*>,
    internal val panel: CGiftPanel
) : PopupWindow.OnDismissListener {

    // Rotates the gift count indicator back when the popup closes
    override fun onDismiss() {
        AppMethodBeat.i(16355)
        // Rotation zero is an absolute target, so repeated dismissals still end upright.
        panel.findViewById<TextView>(AppResources.ChatViewIds.giftCountText).animate().rotation(0.0f).start()
        AppMethodBeat.o(16355)
    }
}
