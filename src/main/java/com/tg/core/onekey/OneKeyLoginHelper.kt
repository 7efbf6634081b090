/*
 * Coordinates a one-tap login SDK wrapper and caches what its pre-login returns for later UI use.
 * The wrapper is created lazily on first use. startLogin initializes it when it does not report
 * logged in, then requests an auth token in advance. That callback stores the result, operator,
 * masked number and timeout, sets ready, and may notify one stored listener. whenReady and
 * setResultCallback fill that listener slot, and the operator getters turn the cached operator
 * code into display text and agreement links.
 */
package com.tg.core.onekey

import android.content.Context
import android.text.TextUtils
import com.bx.calmelor.CalmelorMonitor
import com.velvatra.environment.EnvironmentService
import kotlin.jvm.JvmStatic
import app.log.Logger

object OneKeyLoginHelper {
    @JvmField
    val TAG: String = "OneKeyLoginHelper"
    /**
     * Outcome of the latest pre-login. init resets it to false, and whenReady hands it to callers.
     */
    var preLoginResult: Boolean = false
        private set
    var operator: String? = null
        private set
    var maskedNumber: String? = null
        private set
    var timeout: Int? = null
        private set

    //是否准备完成（预取token有结果了）
    var ready: Boolean = false
    /**
     * Single listener slot that each new registration overwrites. Only a pre-login started with
     * notifyResult true invokes it.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * Built on first access through loginImp, using Kotlin's default synchronized lazy mode.
     */
    private val loginImpLazy: Lazy<GTOneKeyLoginImp> = lazy { GTOneKeyLoginImp() } // 初始化用户的sdk服务

    /**
     * Clears the cached pre-login result before warm-up but leaves ready and the other cached
     * fields untouched.
     */
    fun init(context: Context) {
        preLoginResult = false
        loginImp.warmUp(context)
    }

    /**
     * Passes the implementation's auth result through unchanged and logs it with the operator
     * cached by the last pre-login.
     */
    fun loginAuth(context: Context?, callback: (Boolean, String?, String?, String?) -> Unit) {
        val loginImp = loginImp
        loginImp.checkPreLogin(context!!) { success, code, requestId, token ->
            Logger.log(TAG, "[loginAuth] $success code=$code , operator=$operator")
            callback.invoke(
                success, code, requestId, token
            )
        }
    }

    /**
     * Returns an empty string when the operator is null or unknown, for example before any
     * pre-login has completed. The two getters below use the same mapping.
     */
    val authServiceName: String?
        //登录授权服务提供商，直接复用了运营商
        get() = if (TextUtils.equals(OPERATOR_CM, operator)) {
            "中国移动提供认证服务"
        } else if (TextUtils.equals(OPERATOR_CU, operator)) {
            "中国联通提供认证服务"
        } else if (TextUtils.equals(OPERATOR_CT, operator)) {
            "天翼账号提供认证服务"
        } else ""


    val agreementName: String?
        get() = if (TextUtils.equals(OPERATOR_CM, operator)) {
            "中国移动认证服务条款 "
        } else if (TextUtils.equals(OPERATOR_CU, operator)) {
            "联通统\u2f00认证服务条款 "
        } else if (TextUtils.equals(OPERATOR_CT, operator)) {
            "天翼账号服务与隐私协议 "
        } else ""


    val agreementUrl: String?
        get() = if (TextUtils.equals(OPERATOR_CM, operator)) {
            "https://wap.cmpassport.com/resources/html/contract.html"
        } else if (TextUtils.equals(OPERATOR_CU, operator)) {
            "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
        } else if (TextUtils.equals(OPERATOR_CT, operator)) {
            "https://ctaccount.21cn.com/agreementList.html?hidetop=true&appKey="
        } else ""

    private val loginImp: GTOneKeyLoginImp
        get() = loginImpLazy.value

    /**
     * Readiness here means only that the implementation reports logged in.
     */
    private val isImplReady: Boolean
        get() = loginImp.isLoggedIn()

    fun initIfNeeded() {
        if (!loginImp.isLoggedIn()) {
            initImpl(null)
        }
    }

    /**
     * success runs only if the implementation reports logged in once its init callback fires.
     * Otherwise a chained pre-login is silently dropped, and the init result and message are
     * ignored.
     */
    private fun initImpl(success: Runnable?) {
        val context = EnvironmentService.getInstance().context
        loginImp.initSdk(context) { result, s ->
            if (loginImp.isLoggedIn() && success != null) {
                success.run()
            }
        }
    }

    @JvmStatic
    fun startLogin(preLogin: Boolean) {
        // Starts pre-login at once when already ready, otherwise chains it after SDK init.
        if (isImplReady) {
            startPreLogin(preLogin)
        } else {
            initImpl(Runnable { startPreLogin(preLogin) })
        }
    }

    @JvmStatic
    fun whenReady(callback: ((Boolean) -> Unit)?): Boolean {
        if (ready) {
            callback?.invoke(
                preLoginResult
            )
        } else {
            resultCallback = callback
        }
        return ready
    }

    @JvmStatic
    fun setResultCallback(callback: ((Boolean) -> Unit)?) {
        resultCallback = callback
    }

    private fun startPreLogin(notifyResult: Boolean) {
        val loginImp = loginImp
        val context = EnvironmentService.getInstance().context
        // All fields are cached before the listener runs, so it sees a consistent state. Failures
        // are also reported to the monitor with errMsg.
        loginImp.requestAuthToken(context) { result, msg, errMsg, operator, number, timeout ->
            ready = true
            preLoginResult = result
            this.operator = operator
            this.maskedNumber = number
            this.timeout = timeout
            if (notifyResult) {
                resultCallback?.invoke(
                    preLoginResult
                )
            }
            if (!result) {
                CalmelorMonitor.logError(
                    "Login",
                    "PreLogin",
                    "error: $errMsg"
                )
            }
        }
    }

    /**
     * These codes are compared with TextUtils.equals, which simply returns false against a null
     * operator.
     */
    private const val OPERATOR_CM: String = "CM"
    private const val OPERATOR_CU = "CU"
    private const val OPERATOR_CT = "CT"
}
