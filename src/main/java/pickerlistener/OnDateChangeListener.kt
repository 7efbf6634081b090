package pickerlistener

import pickerview.DateWheelPicker
import java.util.Date

/** Told each date that the wheels of a DateWheelPicker come to rest on, before any confirm. */
interface OnDateChangeListener {
    fun onDateChanged(date: Date?, timePickerView: DateWheelPicker)
}
