/*
 * Carries the current and previous emoji panel heights as floats, compared by value.
 */
package com.velvatra.game.chat.ui.emoji

data class EmojiIndexChangeEvent(val currentEmojiPanelHeight: Float, val lastEmojiPanelHeight: Float)
