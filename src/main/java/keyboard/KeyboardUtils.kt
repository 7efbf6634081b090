package keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.velvatra.android.keyboard.view.PanelFrameLayout
import com.velvatra.tg.message.view.InputView

/**
 * Shows or hides the soft keyboard for a view.
 */
object KeyboardUtils {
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

    /**
     * Watches the activity's window for the soft keyboard: each time the visible frame shrinks or
     * grows back, the input bar hears the keyboard's height and whether it shows.
     */
    @JvmStatic
    fun attach(activity: Activity, panel: PanelFrameLayout?, inputView: InputView) {
        val content = activity.window.decorView
        var lastVisible = false
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            content.getWindowVisibleDisplayFrame(frame)
            val keyboardHeight = content.rootView.height - frame.bottom
            val visible = keyboardHeight > content.rootView.height / 5
            if (visible != lastVisible) {
                lastVisible = visible
                inputView.onKeyboardChanged(if (visible) keyboardHeight else 0, visible)
            }
        }
    }
}
