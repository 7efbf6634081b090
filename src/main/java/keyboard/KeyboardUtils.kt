package keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers: show or hide it for a view, and watch an activity's window for it. The
 * keyboard counts as shown while it covers more than a sixth of the window.
 */
object KeyboardUtils {
    private val heights = java.util.WeakHashMap<Activity, Int>()

    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view == null) {
            return
        }
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The height of the keyboard last seen over the activity's window, 0 while hidden. */
    @JvmStatic
    fun getKeyboardHeight(activity: Activity?): Int {
        return heights[activity] ?: 0
    }

    /**
     * Watches the window of the activity (or the given view's window) and tells the listener each
     * time the keyboard shows or hides, and each time its height changes.
     */
    @JvmStatic
    fun register(activity: Activity?, listener: KeyboardListener, view: View?) {
        val root = view ?: activity?.window?.decorView ?: return
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private var visible = false
            private var lastHeight = 0

            override fun onGlobalLayout() {
                val frame = Rect()
                root.getWindowVisibleDisplayFrame(frame)
                val height = root.rootView.height - frame.bottom
                val shown = height > root.rootView.height / 6
                val keyboardHeight = if (shown) height else 0
                if (activity != null) {
                    heights[activity] = keyboardHeight
                }
                if (shown != visible) {
                    visible = shown
                    listener.onKeyboardChange(shown)
                }
                if (keyboardHeight != lastHeight) {
                    lastHeight = keyboardHeight
                    listener.onHeightChange(keyboardHeight)
                }
            }
        })
    }
}
