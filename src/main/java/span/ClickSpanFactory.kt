package span

import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes the tappable spans of the agreement texts: a tap goes to the given listener.
 */
object ClickSpanFactory {
    @JvmStatic
    fun create(listener: View.OnClickListener): ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) = listener.onClick(widget)
    }
}
