package listener

import keyboard.OnKeyboardChangeListener

/** A keyboard listener that also gives the height of the view it keeps above the keyboard (0: none). */
interface KeyboardListener : OnKeyboardChangeListener {
    fun getHeight(): Int
}
