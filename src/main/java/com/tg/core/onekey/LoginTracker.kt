package com.tg.core.onekey

import com.bx.calmelor.CalmelorMonitor
import com.bx.calmelor.trace.core.AppMethodBeat

// 登录相关埋点上报工具

const val CATEGORY = "Login"
/**
 * Recorded under the "Login" category, which matches CATEGORY, though the report calls pass the
 * literal.
 */
const val LOGIN_FAIL_EVENT = "login fail"
const val LOGIN_HOME_CONFIG_EVENT = "login home config"

/**
 * 拼接登录信息内容
 * @param loginType 登录类型
 * @param mobile 手机号（可为空）
 * @param errorMsg 错误信息（可为空）
 */
fun buildLoginInfo(loginType: String, mobile: String?, errorMsg: String?): String {
    // A null mobile or errorMsg becomes empty text, for example "LoginType: sms, mobile: ,
    // errorMsg: ".
    AppMethodBeat.i(7558)
    val info = StringBuilder().append("LoginType: ").append(loginType)
        .append(", mobile: ")
        .append(mobile ?: "")
        .append(", errorMsg: ")
        .append(errorMsg ?: "").toString()
    AppMethodBeat.o(7558)
    return info
}

/**
 * 上报登录失败
 * @param loginType 登录类型
 * @param mobile 手机号
 * @param errorMsg 错误信息
 */
fun reportLoginFail(loginType: String, mobile: String?, errorMsg: String?) {
    AppMethodBeat.i(7559)
    val content = buildLoginInfo(loginType, mobile, errorMsg)
    CalmelorMonitor.logError("Login", "LoginFail", LOGIN_FAIL_EVENT, content)
    AppMethodBeat.o(7559)
}

/**
 * 上报首页配置
 * @param content 首页配置内容
 */
fun reportHomeConfig(content: String) {
    AppMethodBeat.i(7560)
    // Sent through logError even though this is a configuration record, not a failure.
    CalmelorMonitor.logError("Login", "LoginHomeConfig", "login home config", content)
    AppMethodBeat.o(7560)
}
