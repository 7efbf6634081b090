/*
 * Supplies the network type and location lookups, turning each location result into one callback
 * made of a success flag and strings.
 */
package app.bridge2

import h5.bridge.ResourceInterceptor
import com.velvatra.environment.EnvironmentService
import com.velvatra.locationservice.Location
import com.velvatra.locationservice.LocationListener
import com.velvatra.locationservice.LocationServiceFactory
import app.util4.NetworkUtils

class LocationBridge : ResourceInterceptor {
    override fun getNetworkType(): String {
        val env = EnvironmentService.getInstance()
        return NetworkUtils.getNetWorkType(env.context)
    }
    /**
     * The callback arguments in order are success, longitude, latitude, country, province, city,
     * district, and a last string that is always passed empty.
     */
    override fun requestLocation(callback: (Boolean, String, String, String, String, String, String, String) -> Unit) {
        LocationServiceFactory.getService().requestLocation(LocationCallback(callback))
    }

    private class LocationCallback(private val callback: (Boolean, String, String, String, String, String, String, String) -> Unit) : LocationListener {
        override fun onLocationChanged(location: Location?) {
            // A null location skips the callback entirely, so the caller gets no answer for that
            // update.
            location?.let { loca ->
                val erroCode: Int = loca.getErroCode()
                val country = loca.getCountry() ?: ""
                val province = loca.getProvince() ?: ""
                val city = loca.getCity() ?: ""
                val district = loca.getDistrict() ?: ""
                val longitude: Double = loca.getLongitude()
                val latitude: Double = loca.getLatitude()
                // 0 表示成功，其他表示失败
                val isSuccess = erroCode == 0
                // Coordinates are sent through Double.toString, so 116.4 becomes "116.4", and
                // missing address parts arrive as empty strings.
                callback(isSuccess, longitude.toString(), latitude.toString(), country, province, city, district, "")
            }
        }
    }
}
