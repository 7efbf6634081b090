package h5.bridge

import com.velvatra.android.h5container.entity.H5City

/** Supplies the province/city list for the address picker. */
interface PageEventListener {
    fun requestCities(callback: (ArrayList<H5City>) -> Unit)
}
