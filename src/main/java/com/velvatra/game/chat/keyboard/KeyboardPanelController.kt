/*
 * Extends KeyboardPanelView with showing and hiding the panel and with nullable input-state and
 * layout-animation listeners.
 */
package com.velvatra.game.chat.keyboard

interface KeyboardPanelController : KeyboardPanelView {

    fun showPanel()

    fun hidePanel()

    fun setOnInputStateChangedListener(listener: OnInputStateChangedListener?)

    fun setOnLayoutAnimatorHandleListener(listener: ((PanelType, PanelType, Float, Float) -> Unit)?)
}
