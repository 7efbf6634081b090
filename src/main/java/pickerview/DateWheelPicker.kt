/*
 * Builds the whole dialog once, in init, from the Options; changing the Options afterwards has no
 * effect. The month wheel shows 1 to 12 and is turned into Calendar's 0-based month on each read.
 * Each user move of any wheel first resets the day range for the chosen year and month, then
 * reports the date. setDate turns the wheels without reporting.
 */
package pickerview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import pickerlistener.OnDateChangeListener
import pickerlistener.OnDateSelectListener
import java.util.Calendar
import java.util.Date

/**
 * A date picker in a dialog: three wheels (year, month, day; the days follow the month), a title
 * and a confirm button that hands the date to the OnDateSelectListener and closes the dialog.
 * Each time the wheels come to rest the OnDateChangeListener is told the date, and may move them
 * with setDate.
 */
class DateWheelPicker internal constructor(
    context: Context,
    private val options: Options,
    private val selectListener: OnDateSelectListener
) {
    class Options {
        var cyclic = false
        var date: Calendar? = null
        var outsideCancelable = true
        var selectedTextColor = Color.BLACK
        var centerLabel = false
        var lineSpacing = 1.6f
        var visibleItemCount = 3
        var dividerStyle = 0
        var title: String? = null
    }

    private val dialog = Dialog(context)
    private val year = NumberPicker(context)
    private val month = NumberPicker(context)
    private val day = NumberPicker(context)
    private var changeListener: OnDateChangeListener? = null

    init {
        val now = Calendar.getInstance()
        // Allows years from 120 years back up to the current year, so a later date cannot be
        // shown.
        year.minValue = now.get(Calendar.YEAR) - 120
        year.maxValue = now.get(Calendar.YEAR)
        month.minValue = 1
        month.maxValue = 12
        day.minValue = 1
        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics)
        val wheels = LinearLayout(context)
        wheels.gravity = Gravity.CENTER
        for ((wheel, unit) in listOf(year to "年", month to "月", day to "日")) {
            wheel.wrapSelectorWheel = options.cyclic
            // The text color and divider height setters exist only from API 29; below that,
            // selectedTextColor and divider style 2 do nothing.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.textColor = options.selectedTextColor
                if (options.dividerStyle == 2) wheel.selectionDividerHeight = 0
            }
            // NumberPicker reports only user moves, not setValue calls, so setDate does not come
            // back here.
            wheel.setOnValueChangedListener { _, _, _ -> onWheelMoved() }
            // Wheel height is text size times spacing times rows, e.g. 16sp at density 3 is 48px,
            // and 48 × 1.6 × 3 = 230.4, which becomes 230.
            val height = (textSize * options.lineSpacing * options.visibleItemCount).toInt()
            // Width 0 with weight 1 splits the row evenly among the wheels; style 1 sizes each
            // wheel to its content with no weight.
            val width = if (options.dividerStyle == 1) ViewGroup.LayoutParams.WRAP_CONTENT else 0
            wheels.addView(wheel, LinearLayout.LayoutParams(width, height, if (width == 0) 1f else 0f))
            if (options.centerLabel) {
                val label = TextView(context)
                label.text = unit
                label.setTextColor(options.selectedTextColor)
                wheels.addView(label)
            }
        }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val title = TextView(context)
        title.text = options.title
        title.gravity = Gravity.CENTER
        root.addView(title)
        root.addView(wheels)
        val confirm = Button(context)
        confirm.text = "确定"
        confirm.setOnClickListener {
            selectListener.onDateSelected(currentDate(), it)
            dialog.dismiss()
        }
        root.addView(confirm)
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(options.outsideCancelable)
        // This runs last, once the wheels exist. A null date starts at today.
        setDate(options.date)
    }

    /**
     * Only user moves after this call are reported. The listener may call setDate without causing
     * another report.
     */
    fun setOnDateChangeListener(listener: OnDateChangeListener) {
        changeListener = listener
    }

    /** Turns the wheels to the date (today when null). */
    fun setDate(date: Calendar?) {
        val c = date ?: Calendar.getInstance()
        year.value = c.get(Calendar.YEAR)
        // Calendar months start at 0 and the wheel at 1, e.g. Calendar month 0 shows as 1.
        month.value = c.get(Calendar.MONTH) + 1
        // The day range is set before the day so the clamp below uses the new month's length. If
        // the year wheel could not take c's year, the day is kept within that month, e.g. 29 in a
        // 28-day February becomes 28.
        updateDays()
        day.value = c.get(Calendar.DAY_OF_MONTH).coerceAtMost(day.maxValue)
    }

    fun show() {
        dialog.show()
    }

    private fun updateDays() {
        val c = Calendar.getInstance()
        // Clearing, then setting day 1, makes getActualMaximum measure just that month, e.g. wheel
        // month 4 is Calendar month 3, which gives 30.
        c.clear()
        c.set(year.value, month.value - 1, 1)
        // NumberPicker lowers a value above the new maximum, e.g. day 31 becomes 30.
        day.maxValue = c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun onWheelMoved() {
        // The day range is reset first so the reported date never carries a day past the month's
        // end.
        updateDays()
        changeListener?.onDateChanged(currentDate(), this)
    }

    private fun currentDate(): Date {
        val c = Calendar.getInstance()
        // Clearing zeroes the time fields, so the Date is local midnight of the chosen day.
        c.clear()
        c.set(year.value, month.value - 1, day.value)
        return c.time
    }
}
