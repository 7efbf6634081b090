package inputmethod

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Opens and closes the soft keyboard for input views. */
object ViewHelper {

    /** Focuses the view and opens the keyboard on it after delayMs, once the view can take input. */
    @JvmStatic
    fun showSoftInput(view: View?, delayMs: Long) {
        view ?: return
        view.postDelayed({
            view.requestFocus()
            inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, delayMs)
    }

    /** Closes the keyboard of the activity's focused view (or its window). */
    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
