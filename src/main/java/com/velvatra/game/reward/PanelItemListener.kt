/*
 * Declares a callback receiving the dialog and the panel item chosen in it.
 */
package com.velvatra.game.reward

import app.gift.select.BaseDialogFragment
import com.velvatra.game.emoji.PanelItemModel

interface PanelItemListener {
    fun onItemSelected(dialog: BaseDialogFragment, item: PanelItemModel)
}
