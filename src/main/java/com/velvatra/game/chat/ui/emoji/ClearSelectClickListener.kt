/*
 * Click handler for the select-all control: asks the shared view model to toggle all recipients,
 * then records the click.
 */
package com.velvatra.game.chat.ui.emoji

import android.view.View
import app.emoji.EmojiGiftViewModel
import tracker.AutoTrackerHelper

internal object ClearSelectClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        EmojiGiftViewModel.getInstance().toggleAllEmojiUsers()
        AutoTrackerHelper.trackViewOnClick(view)
    }
}
