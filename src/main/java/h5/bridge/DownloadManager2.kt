package h5.bridge

/** App facts the container puts into the user agent and request headers. */
interface DownloadManager2 {
    fun getUserAgentSuffix(): String?
    fun getAppId(): String?
    fun getRestrictedInfo(): String?
    fun getClientInfo(): String?
    fun getClientExtra(): String?
    fun getSystemExtra(): String?
    fun getEnv(): String?
    fun getAccessToken(): String?
    fun getDeviceId(): String?
    fun getNetworkType(): String?
    fun getBundleId(): String?
    fun getChannel(): String?
    fun getYppenv(): String?
}
