/*
 * Keeps the items in the fragment arguments and shows them as a NumberPicker wheel whose value is
 * an index into that list. Confirming looks up that index.
 */
package picker

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Picks one of the given items from a wheel; confirming hands the item to the listener.
 */
class SingleValuePickerDialog : DialogFragment() {
    interface OnValueSelectedListener {
        fun onValueSelected(item: String?)
    }

    private var listener: OnValueSelectedListener? = null

    fun setOnValueSelectedListener(listener: OnValueSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing list reads as empty.
        val items = requireArguments().getStringArrayList(KEY_ITEMS).orEmpty()
        val wheel = NumberPicker(requireContext())
        // With no items the wheel keeps its defaults, and confirming hands null through getOrNull.
        if (items.isNotEmpty()) {
            wheel.minValue = 0
            wheel.maxValue = items.size - 1
            // displayedValues must have at least maxValue - minValue + 1 entries, and items.size
            // matches that exactly. The range is therefore set before the values.
            wheel.displayedValues = items.toTypedArray()
        }
        return AlertDialog.Builder(requireContext()).setView(wheel)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> listener?.onValueSelected(items.getOrNull(wheel.value)) }
            .create()
    }

    fun show(manager: FragmentManager?) {
        // This skips showing once the state is saved, which would otherwise throw in the commit.
        if (manager != null && !manager.isStateSaved) {
            show(manager, "SingleValuePickerDialog")
        }
    }

    companion object {
        private const val KEY_ITEMS = "items"

        @JvmStatic
        fun newInstance(items: ArrayList<String>): SingleValuePickerDialog {
            val dialog = SingleValuePickerDialog()
            val args = Bundle()
            args.putStringArrayList(KEY_ITEMS, items)
            dialog.arguments = args
            return dialog
        }
    }
}
