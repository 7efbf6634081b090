package app.bridge

/**
 * The app and account facts a Cocos game asks for (set by GameInit through CocosContext).
 */
interface CocosAppInfo {
    fun getPackageName(): String
    fun getAccessToken(): String
    fun getDeviceId(): String
    fun getNetworkType(): String
    fun getChannel(): String
    fun getDebugLevel(): String
    fun getUserId(): String
}
