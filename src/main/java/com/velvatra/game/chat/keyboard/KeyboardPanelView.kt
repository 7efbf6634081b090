/*
 * Minimal contract for a panel that can be reset and report its height.
 */
package com.velvatra.game.chat.keyboard

interface KeyboardPanelView {

    fun resetPanel()

    fun getPanelHeight(): Int
}
