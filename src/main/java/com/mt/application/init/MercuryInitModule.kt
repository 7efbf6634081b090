/*
 * Connects the app to the tunnel in the main process and keeps that connection in step with login
 * state and app visibility. execute logs in if a user is already signed in, registers account and
 * background listeners, then calls initConfig. initConfig chooses an environment and fetches a
 * remote config. On success it applies timings, device extras and callbacks to TunnelManager, then
 * starts or stops the tunnel. userInfo is the shared state: it is set on each login, then read and
 * cleared on logout.
 */
package com.mt.application.init

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.account.AccountManager as UserManager
import app.init.AbstractAppInitTask
import app.lifecycle.AppLifecycleManager
import app.network.NetworkMonitor
import io.reactivex.schedulers.Schedulers
import app.util4.DeviceInfo
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ishumei.smantifraud.SmAntiFraud
import com.tg.baselogin.user.model.BaseUserInfo
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.core.TunnelManager
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import io.reactivex.Flowable
import mercury.device.SystemInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

class MercuryInitModule : AbstractAppInitTask() {

    @Host("https://api.service.example")
    interface MercuryApi {
        @GET("/msg/appkit/mercury/config")
        fun fetchConfig(): Flowable<ResponseResult<ConfigBean>>

        @POST("/mercury-report")
        fun reportData(@Body data: Report): Flowable<ResponseResult<Any>>
    }

    /**
     * Holds uid, accId and accessToken from the last login, in that order. It is null after logout
     * or before any login, and onLogout replays it to TunnelManager.login with the flag set to
     * true.
     */
    private var userInfo: Triple<String?, String?, String?>? = null

    override fun getName() = "MercuryInit"

    override fun prepare(application: Application?) {

    }

    override fun isEnabledFor(application: Application?, processName: String?): Boolean {
        // True only in the process whose name equals the package name, so secondary processes
        // never open a tunnel.
        return application?.packageName == processName
    }

    override fun execute(application: Application?) {

        val accountService = AccountService.getInstance()

        // Logs in at once for a session that already exists when the task runs; logins after this
        // are handled by onLogin below.
        if (accountService.isLogin) {
            val uid = UserManager.getInstance().uid
            val nctToken = UserManager.getInstance().loginResponse.accId
            val mctToken = UserManager.getInstance().accessToken
            userInfo = Triple(uid, nctToken, mctToken)
            // Null ids become empty strings. The second argument is false here and in onLogin, and
            // true only in onLogout.
            TunnelManager.login(
                userInfo?.first ?: "",
                false,
                MercuryConstants.PORT,
                userInfo?.second ?: "",
                userInfo?.third ?: ""
            )
        }

        AccountService.getInstance().addListener(object : AccountListener {
            override fun onChanged(service: IAccountService?) {
            }

            override fun onLogout(service: IAccountService?) {
                // If no login was cached, the call is skipped and only the clearing below happens.
                userInfo?.let { userInfo ->
                    TunnelManager.login(
                        userInfo.first ?: "",
                        true,
                        MercuryConstants.PORT,
                        userInfo.second ?: "",
                        userInfo.third ?: ""
                    )
                }
                userInfo = null
            }

            // Repeats the startup login and refreshes userInfo so a later logout replays these
            // credentials.
            override fun onLogin(service: IAccountService?, type: LoginType?) {
                val uid = UserManager.getInstance().uid
                val nctToken = UserManager.getInstance().loginResponse.accId
                val mctToken = UserManager.getInstance().accessToken
                userInfo = Triple(uid, nctToken, mctToken)
                TunnelManager.login(
                    userInfo?.first ?: "",
                    false,
                    MercuryConstants.PORT,
                    userInfo?.second ?: "",
                    userInfo?.third ?: ""
                )
            }
        })

        AppLifecycleManager.getInstance()
            .addBackgroundListener(object : AppLifecycleManager.BackgroundListener {
                override fun onIdle() {
                }

                // Each move to background turns monitoring off and fetches the config again, which
                // re-applies settings and callbacks. Foreground only turns monitoring back on.
                override fun onBackground() {
                    NetworkMonitor.enabled = false
                    initConfig(application)
                }

                override fun onForeground() {
                    NetworkMonitor.enabled = true
                }
            })

        initConfig(application)
    }

    private fun initConfig(application: Application?) {
        // The request is made and observed on the io scheduler, so applyConfig and everything it
        // sets up run off the main thread.
        val s = ApiServiceManager.getInstance().obtainService(MercuryApi::class.java).fetchConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

        // Environment rule: a non-debug build is always RELEASE. In a debug build, debug mode
        // gives DEV, otherwise logging enabled gives UAT, otherwise RELEASE. For example, a debug
        // build with debug mode off and logging on gets UAT. The environment is set before the
        // subscription below starts the request.
        if (!EnvironmentService.getInstance().isDebug)
            Config.setEnv(Config.Env.RELEASE)
        else {
            if (DebugService.getInstance().isDebugMode)
                Config.setEnv(Config.Env.DEV)
            else {
                if (DebugService.getInstance().isLogEnabled)
                    Config.setEnv(Config.Env.UAT)
                else
                    Config.setEnv(Config.Env.RELEASE)
            }
        }
        // Read once for each initConfig call and captured by applyConfig for the u extra.
        val accountService = AccountService.getInstance().getService(BaseUserInfo::class.java)
        s.subscribe(object : ResultSubscriber<ConfigBean>() {

            // Runs on each successful fetch. Every callback below is assigned rather than added,
            // so a repeated fetch replaces the earlier handlers instead of stacking them.
            private fun applyConfig(model: ConfigBean) {
                Config.setCompressed(model.c)
                // Each duration is multiplied by 1000L, so 30 from the config becomes 30000 ms,
                // computed in Long arithmetic.
                Config.setPingTimeout(model.pt * 1000L) // ms
                Config.setPollInterval(model.pi * 1000L) // ms
                Config.setHeartbeatTimeout(model.ht * 1000L) // ms
                Config.setConnectTimeout(model.ct * 1000L) // ms
                Config.setErrorInterval(model.ei * 1000L) // ms
                Config.setBackPressureInterval(model.bpi * 1000L) // ms
                Config.setCacheBlockCount(model.cbc)

                // Device details passed to Config: fixed codes, OS and app version, user number,
                // maker and model, and a nested object with the CPU Hardware entry and total
                // memory formatted like "3072MB".
                val extras = JSONObject().apply {
                    put("d", SmAntiFraud.getDeviceId())
                    put("p", 2)
                    put("a", 10)
                    put("sv", Build.VERSION.SDK_INT.toString())
                    put("av", DeviceInfo.getVersionName())
                    put("u", accountService.yppNo)
                    put("bd", "com.example.client")
                    val cpuInfo = SystemInfo.readCpuInfo()
                    val totalMemoryMb = SystemInfo.readTotalMemoryMb()
                    put("m", "${Build.MANUFACTURER} ${Build.MODEL}")
                    put("e", JSONObject().apply {
                        put("cpu", cpuInfo["Hardware"])
                        put("memory", "${totalMemoryMb}MB")
                    })
                }
                Config.setExtras(extras)

                application?.let {
                    // Skipped when application is null, leaving any earlier manager in place.
                    NetworkMonitor.connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                }
                NetworkMonitor.logListener = { _, s -> Log.e(name, s) }
                // Builds one report from the monitor's exception history. The strategy becomes
                // tunneltype, and each triple supplies time, key and the throwable's message.
                NetworkMonitor.logHistoryListener = { strategy, exceptions ->
                    try {
                        val report = Report().apply {
                            common = Report.Common().apply {
                                tunneltype = strategy.toString()
                            }
                            this.data = exceptions.map { item ->
                                Report.Data().apply {
                                    time = item.first
                                    key = item.second
                                    details = JSONObject().apply {
                                        put("message", item.third?.message)
                                    }
                                }
                            }.toTypedArray()
                        }
                        // No request is sent when the history is empty.
                        if (report.data.isNotEmpty())
                            ApiServiceManager.getInstance().obtainService(MercuryApi::class.java)
                                .reportData(report).compose(RxSchedulers.ioToMain())
                                .subscribe(object : ResultSubscriber<Any>() {

                                })
                    } catch (e: Exception) {
                    }
                }

                // Logs every status. On HANDSHAKE_SUCCESS it logs in again only when both uid and
                // token2 are non-empty. Every status is then forwarded to MessageDelegate.
                TunnelManager.statusCallback = { status ->
                    Log.e(name, status.toString())
                    if (status == TunnelStatus.HANDSHAKE_SUCCESS) {
                        val mctToken = UserManager.getInstance().token2 ?: ""
                        val nctToken = UserManager.getInstance().accessToken ?: ""
                        if (!TextUtils.isEmpty(UserManager.getInstance().uid) && !TextUtils.isEmpty(mctToken)) {
                            val accountService = AccountService.getInstance()
                            TunnelManager.login(
                                accountService.userId,
                                false,
                                MercuryConstants.PORT,
                                mctToken,
                                nctToken
                            )
                        }
                    }
                    MessageDelegate.onTunnelStatus(status)
                }

                TunnelManager.messageCallback = { message ->
                    MessageDelegate.onTunnelError(message)
                }

                // Null payloads are dropped. The bytes are decoded with the platform default
                // charset and parsed as JSON. Type and data go to MessageDispatcher2 for events,
                // then the whole text goes to MessageDelegate, which parses it again for
                // notifications.
                TunnelManager.rawCallback = rawCallback@{
                    if (it == null)
                        return@rawCallback
                    val jsonBody = JSON.parseObject(String(it))
                    MessageDispatcher2.dispatch(
                        jsonBody.getString(MercuryConstants.TYPE),
                        jsonBody.getString(MercuryConstants.DATA)
                    )
                    MessageDelegate.dispatchMessage(String(it))
                }

                // When c is true the tunnel is stopped. Otherwise a tunnel that is already started
                // is prepared again before start, so a fetch made while running goes through
                // prepare and then start.
                if (model.c) {
                    TunnelManager.stop()
                } else {
                    if (TunnelManager.started.get()) {
                        TunnelManager.prepare()
                    }
                    TunnelManager.start()
                }
            }

            override fun onSuccess(model: ConfigBean) {
                applyConfig(model)
            }
        })
    }

}
