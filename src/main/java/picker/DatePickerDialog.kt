/*
 * Keeps the start date in the fragment arguments, so it survives recreation, while the listener is
 * a plain field. The start date is parsed when the dialog is built. Confirming reads the
 * DatePicker and formats the result with the same pattern.
 */
package picker

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Picks a date, starting at the yyyy-MM-dd date it was made with; confirming hands the picked
 * date to the listener in the same form.
 */
class DatePickerDialog : DialogFragment() {
    interface OnDateSelectedListener {
        fun onDateSelected(date: String?)
    }

    private var listener: OnDateSelectedListener? = null

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // SimpleDateFormat is lenient by default, so a month of 13 rolls into January of the next
        // year instead of failing.
        val format = SimpleDateFormat(FORMAT, Locale.getDefault())
        val start = Calendar.getInstance()
        try {
            // A null argument becomes "", and parse then throws, so the start stays at today. The
            // !! turns a null result into the same fallback.
            start.time = format.parse(requireArguments().getString(KEY_DATE) ?: "")!!
        } catch (e: Exception) {
            // an unreadable date starts at today
        }
        val picker = DatePicker(requireContext())
        // Calendar.MONTH and DatePicker both count months from 0, so no conversion is needed. The
        // null listener means wheel moves report nothing.
        picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null)
        return AlertDialog.Builder(requireContext()).setView(picker)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val picked = Calendar.getInstance()
                // picker.month is 0-based like Calendar.set. The time of day keeps the current
                // time, but the pattern drops it.
                picked.set(picker.year, picker.month, picker.dayOfMonth)
                listener?.onDateSelected(format.format(picked.time))
            }.create()
    }

    fun show(manager: FragmentManager?) {
        // Showing after the state is saved would throw in the fragment commit, so the call is
        // skipped silently instead.
        if (manager != null && !manager.isStateSaved) {
            show(manager, "DatePickerDialog")
        }
    }

    companion object {
        private const val FORMAT = "yyyy-MM-dd"
        private const val KEY_DATE = "date"

        @JvmStatic
        fun newInstance(date: String?): DatePickerDialog {
            val dialog = DatePickerDialog()
            val args = Bundle()
            args.putString(KEY_DATE, date)
            dialog.arguments = args
            return dialog
        }
    }
}
