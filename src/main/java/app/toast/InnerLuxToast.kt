package app.toast

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import android.widget.Toast
import com.velvatra.environment.EnvironmentService

/** The toast and loading dialog behind [ToastUtils]: a plain system toast, and a dialog holding a spinner. */
internal object InnerLuxToast {

    /** [iconFontPath], [icon] and [style] pick the look of the toast; the plain toast shows the text only. */
    fun show(msg: CharSequence?, duration: Int, iconFontPath: String, icon: Int, style: Int) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(EnvironmentService.getInstance().context, msg, duration).show()
    }

    fun showType(msg: CharSequence?, type: Int) = show(msg, Toast.LENGTH_SHORT, "", 0, 0)

    fun showVariantType(msg: CharSequence?, type: Int) = show(msg, Toast.LENGTH_SHORT, "", 0, 1)

    fun getLoadingToast(context: Context, msg: CharSequence?, isAutoShow: Boolean): Dialog {
        val dialog = Dialog(context)
        dialog.setContentView(ProgressBar(context))
        if (!msg.isNullOrEmpty()) dialog.setTitle(msg)
        dialog.setCancelable(false)
        if (isAutoShow) dialog.show()
        return dialog
    }
}
