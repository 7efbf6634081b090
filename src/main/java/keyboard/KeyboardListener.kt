package keyboard

/**
 * Told by KeyboardUtils when the soft keyboard shows or hides and when its height changes.
 */
interface KeyboardListener {
    fun onKeyboardChange(isVisible: Boolean)

    fun onHeightChange(height: Int)

    fun getHeight(): Int
}
