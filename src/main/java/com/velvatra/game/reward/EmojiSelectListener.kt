/*
 * Declares a callback receiving the dialog and the emoji chosen in it.
 */
package com.velvatra.game.reward

import app.gift.select.BaseDialogFragment
import com.velvatra.game.emoji.EmojiModel

interface EmojiSelectListener {
    fun onEmojiSelected(dialog: BaseDialogFragment, emojiModel: EmojiModel)
}
