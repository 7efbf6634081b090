package pickerbuilder

import android.content.Context
import pickerlistener.OnDateSelectListener
import pickerview.DateWheelPicker
import java.util.Calendar

/** Sets up a DateWheelPicker: its wheels' look, the start date and the title; build() makes it. */
class DatePickerBuilder(private val context: Context, private val listener: OnDateSelectListener) {
    private val options = DateWheelPicker.Options()

    fun setCyclic(cyclic: Boolean) = apply { options.cyclic = cyclic }

    fun setDate(date: Calendar?) = apply { options.date = date }

    fun setOutsideCancelable(cancelable: Boolean) = apply { options.outsideCancelable = cancelable }

    fun setSelectedTextColor(color: Int) = apply { options.selectedTextColor = color }

    /** Whether the unit labels (年 月 日) are shown beside the selected row only. */
    fun setCenterLabel(centerLabel: Boolean) = apply { options.centerLabel = centerLabel }

    /** Row height as a multiple of the text size. */
    fun setLineSpacing(multiplier: Float) = apply { options.lineSpacing = multiplier }

    fun setVisibleItemCount(count: Int) = apply { options.visibleItemCount = count }

    /** 0: lines across the whole width; 1: lines as wide as the text; 2: no lines. */
    fun setDividerStyle(style: Int) = apply { options.dividerStyle = style }

    fun setTitle(title: String?) = apply { options.title = title }

    fun build(): DateWheelPicker = DateWheelPicker(context, options, listener)
}
