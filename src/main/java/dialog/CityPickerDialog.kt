/*
 * Lets the user pick a province and a city from two side-by-side NumberPickers, with the list and
 * start indices carried in the arguments set by create(). onCreateDialog fills the province wheel,
 * fills the city wheel for that province and refills the city wheel whenever the province changes.
 * The positive button turns both indices back into names for the listener.
 */
package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velvatra.android.h5container.entity.H5City

/**
 * Picks a province and one of its cities from two wheels; confirming hands both names to the
 * listener.
 */
class CityPickerDialog : DialogFragment() {
    interface OnSelectListener {
        fun onSelected(selectedProvince: String?, selectedCity: String?)
    }

    private var listener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // This is an unchecked cast of the list stored by create(), which is why the warning is
        // suppressed.
        val provinces = requireArguments().getSerializable(KEY_CITIES) as ArrayList<H5City>
        val provincePicker = NumberPicker(context)
        val cityPicker = NumberPicker(context)
        fun showCities(province: Int, city: Int) {
            val names = provinces.getOrNull(province)?.cities.orEmpty().map { it.name }
            // The displayed values are cleared before the range changes, because NumberPicker
            // rejects a value array shorter than its range. They are set again once the new range
            // is in place.
            cityPicker.displayedValues = null
            cityPicker.minValue = 0
            cityPicker.maxValue = maxOf(names.size - 1, 0)
            // A province without cities gets the range 0..0, showing one blank entry.
            cityPicker.displayedValues = if (names.isEmpty()) arrayOf("") else names.toTypedArray()
            // Out-of-range indices are clamped: with 3 cities and a requested index of 7, the
            // wheel lands on index 2.
            cityPicker.value = city.coerceIn(0, cityPicker.maxValue)
        }
        // With no provinces, the province wheel keeps its default range and value 0, and the city
        // wheel shows a single blank.
        if (provinces.isNotEmpty()) {
            provincePicker.minValue = 0
            provincePicker.maxValue = provinces.size - 1
            provincePicker.displayedValues = provinces.map { it.name }.toTypedArray()
            provincePicker.value = requireArguments().getInt(KEY_PROVINCE).coerceIn(0, provinces.size - 1)
        }
        showCities(provincePicker.value, requireArguments().getInt(KEY_CITY))
        // Switching province always restarts the city wheel at its first city.
        provincePicker.setOnValueChangedListener { _, _, value -> showCities(value, 0) }
        val wheels = LinearLayout(context)
        wheels.addView(provincePicker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        wheels.addView(cityPicker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        return AlertDialog.Builder(context).setView(wheels)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val province = provinces.getOrNull(provincePicker.value)
                // Indices are looked up again with getOrNull, so an empty province list or a
                // province without cities passes null names.
                listener?.onSelected(province?.name, province?.cities?.getOrNull(cityPicker.value)?.name)
            }.create()
    }

    fun show(manager: FragmentManager?) {
        if (manager != null && !manager.isStateSaved) {
            show(manager, "CityPickerDialog")
        }
    }

    companion object {
        private const val KEY_CITIES = "cities"
        private const val KEY_PROVINCE = "province"
        private const val KEY_CITY = "city"

        /** The wheels start at the given province and, within it, the given city. */
        @JvmStatic
        fun create(cities: ArrayList<H5City>, provinceIndex: Int, cityIndex: Int): CityPickerDialog {
            val dialog = CityPickerDialog()
            val args = Bundle()
            args.putSerializable(KEY_CITIES, cities)
            args.putInt(KEY_PROVINCE, provinceIndex)
            args.putInt(KEY_CITY, cityIndex)
            dialog.arguments = args
            return dialog
        }
    }
}
