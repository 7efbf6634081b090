package com.velvatra.game.chat.keyboard

/** Told by the input bar which panel the user asked for. */
interface OnInputStateChangedListener {

    fun onInputMethodRequested()

    fun onExpressionRequested()

    fun onGiftRequested()
}
