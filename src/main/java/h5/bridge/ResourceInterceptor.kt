package h5.bridge

/** Network type and location for the page. */
interface ResourceInterceptor {
    fun getNetworkType(): String
    /** Arguments: success, longitude, latitude, country, province, city, district, full address. */
    fun requestLocation(callback: (Boolean, String, String, String, String, String, String, String) -> Unit)
}
