package pickerlistener

import android.view.View
import java.util.Date

/** Told the date that the user confirmed in a DateWheelPicker; v is the confirm button. */
interface OnDateSelectListener {
    fun onDateSelected(date: Date?, v: View?)
}
