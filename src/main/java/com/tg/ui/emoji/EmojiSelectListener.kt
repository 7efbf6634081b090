package com.tg.ui.emoji

/**
 * Told the code of the emoji picked in a CommonEmojiView, or "/DEL" for its delete key.
 */
interface EmojiSelectListener {
    fun onEmojiSelected(key: String)
}
