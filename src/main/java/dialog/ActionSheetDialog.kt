/*
 * Shows a vertical list of buttons inside an AlertDialog. The Builder fills the fragment's title
 * and button list before it is shown, and onCreateDialog turns each stored pair into one
 * full-width button in the order the pairs were added.
 */
package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A sheet of buttons, one under the other, each closing the sheet and calling its own listener.
 * Built with ActionSheetDialog.Builder.
 */
class ActionSheetDialog : DialogFragment() {
    private var title: String? = null
    private val buttons = ArrayList<Pair<String, View.OnClickListener?>>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        for ((text, listener) in buttons) {
            val button = Button(context)
            button.text = text
            // The sheet is dismissed first and the listener runs after it, and a null listener
            // only closes the sheet.
            button.setOnClickListener { view ->
                dismiss()
                listener?.onClick(view)
            }
            list.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        return AlertDialog.Builder(context).setTitle(title).setView(list).create()
    }

    fun show(manager: FragmentManager?) {
        // Showing is skipped when there is no manager or its state is already saved, since
        // committing the fragment then would throw.
        if (manager != null && !manager.isStateSaved) {
            show(manager, "ActionSheetDialog")
        }
    }

    class Builder {
        private val dialog = ActionSheetDialog()

        fun setTitle(title: String?): Builder {
            dialog.title = title
            return this
        }

        fun addButton(text: String, listener: View.OnClickListener?): Builder {
            dialog.buttons.add(Pair(text, listener))
            return this
        }

        /**
         * Returns the same instance each time, so buttons added after build() still reach it until
         * the dialog is created.
         */
        fun build(): ActionSheetDialog = dialog
    }
}
