package softinput

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import keyboard.OnKeyboardChangeListener

/**
 * Watches an activity's content for the soft keyboard: the part of the window that the visible
 * frame leaves uncovered at the bottom is the keyboard, once it is taller than a fifth of the window.
 */
object KeyboardUtils {
    private val heights = java.util.WeakHashMap<Activity, Int>()

    /** The last keyboard height seen in this activity (0 while it was hidden or never seen). */
    @JvmStatic
    fun getKeyboardHeight(activity: Activity): Int = heights[activity] ?: 0

    /** The same for the activity that the context (a view's or a dialog's) belongs to; 0 without one. */
    @JvmStatic
    fun getKeyboardHeight(context: Context?): Int {
        var c = context
        while (c is ContextWrapper && c !is Activity) {
            c = c.baseContext
        }
        return if (c is Activity) getKeyboardHeight(c) else 0
    }

    @JvmStatic
    fun showSoftInput(view: View) {
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View?) {
        if (view == null) {
            return
        }
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Shows or hides the soft keyboard for the activity's focused view (its window when none has focus). */
    @JvmStatic
    fun setSoftInputVisible(activity: Activity, visible: Boolean) {
        val view = activity.currentFocus ?: activity.window.decorView
        if (visible) showSoftInput(view) else hideSoftInput(view)
    }

    /** Reports keyboard show/hide and height changes of the activity to the listener. */
    @JvmStatic
    fun observeKeyboard(activity: Activity, listener: OnKeyboardChangeListener) {
        val root: View = activity.window.decorView
        var visible = false
        var lastHeight = 0
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            val covered = root.height - frame.bottom
            val shown = covered > root.height / 5
            val height = if (shown) covered else 0
            if (shown) {
                heights[activity] = height
            }
            if (height != lastHeight) {
                lastHeight = height
                listener.onKeyboardHeightChanged(height)
            }
            if (shown != visible) {
                visible = shown
                listener.onKeyboardVisibilityChanged(shown)
            }
        }
    }
}
