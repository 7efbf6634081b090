package com.velvatra.game.chat.keyboard

/** What sits under the chat input bar: nothing, the soft keyboard, the emoji panel or the gift panel. */
enum class PanelType {
    NONE,
    INPUT_METHOD,
    EXPRESSION,
    GIFT
}
