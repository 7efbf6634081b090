package keyboard

import android.view.View
import com.velvatra.android.keyboard.view.PanelFrameLayout

/**
 * Switches a chat screen between its action panel and the soft keyboard: the two never show
 * together.
 */
object KeyboardHelper {

    @JvmStatic
    fun showPanel(panel: PanelFrameLayout?) {
        if (panel == null) {
            return
        }
        val focus = (panel.context as? android.app.Activity)?.currentFocus
        KeyboardUtils.hideKeyboard(focus)
        panel.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hidePanelAndKeyboard(panel: PanelFrameLayout?) {
        if (panel == null) {
            return
        }
        val focus = (panel.context as? android.app.Activity)?.currentFocus
        KeyboardUtils.hideKeyboard(focus)
        panel.hidePanel()
    }

    /** Shows the keyboard when the panel shows and the other way round; true when the panel is shown. */
    @JvmStatic
    fun switchPanelAndKeyboard(panel: PanelFrameLayout?): Boolean {
        if (panel == null) {
            return false
        }
        if (panel.isPanelShowing) {
            panel.hidePanel()
            val focus = (panel.context as? android.app.Activity)?.currentFocus
            if (focus != null) {
                KeyboardUtils.showKeyboard(focus)
            }
            return false
        }
        showPanel(panel)
        return true
    }
}
