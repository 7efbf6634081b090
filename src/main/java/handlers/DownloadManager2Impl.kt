/*
 * Answers the container's questions about the app from the environment and account services, which
 * are looked up again on every call rather than held. Some answers are fixed: there is no user
 * agent suffix, and the restricted info and system extra are empty.
 */
package handlers

import app.util4.NetworkUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import h5.bridge.DownloadManager2

/** App facts for the H5 user agent and request headers, read from the environment and account services. */
class DownloadManager2Impl : DownloadManager2 {
    private val env get() = EnvironmentService.getInstance()
    override fun getUserAgentSuffix(): String? = null
    override fun getAppId(): String? = env.appId
    override fun getRestrictedInfo(): String? = ""
    override fun getClientInfo(): String? = env.versionName
    override fun getClientExtra(): String? = env.channel
    override fun getSystemExtra(): String? = ""
    /**
     * Online is checked first, so an environment flagged both online and test reports online; one
     * that is neither reports dev.
     */
    override fun getEnv(): String? = if (env.isOnline) "online" else if (env.isTestEnv) "test" else "dev"
    override fun getAccessToken(): String? = AccountService.getInstance().token
    override fun getDeviceId(): String? = env.deviceId
    override fun getNetworkType(): String? = NetworkUtils.getNetWorkType(env.context)
    override fun getBundleId(): String? = env.context.packageName
    override fun getChannel(): String? = env.channel
    /**
     * Returns the same value as getEnv, so the two headers always agree.
     */
    override fun getYppenv(): String? = getEnv()
}
