package keyboard

/** Told when the soft keyboard shows or hides, and when its height changes. */
interface OnKeyboardChangeListener {
    fun onKeyboardVisibilityChanged(visible: Boolean)

    fun onKeyboardHeightChanged(height: Int)
}
