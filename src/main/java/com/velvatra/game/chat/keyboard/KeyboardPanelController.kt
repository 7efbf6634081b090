package com.velvatra.game.chat.keyboard

import callback.ArgsCallback

interface KeyboardPanelController : KeyboardPanelView {

    fun showPanel()

    fun hidePanel()

    fun setOnInputStateChangedListener(listener: OnInputStateChangedListener)

    /**
     * Callback arguments are the two panel types and two float values.
     */
    fun setOnLayoutAnimatorHandleListener(listener: ArgsCallback<in PanelType, in PanelType, in kotlin.Float, in kotlin.Float, kotlin.Unit>)
}
