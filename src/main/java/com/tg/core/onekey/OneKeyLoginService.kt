package com.tg.core.onekey

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * 一键登录服务接口
 */
interface OneKeyLoginService : IProvider {
    /**
     * 初始化方法
     * @param context 上下文
     */
    override fun init(context: Context) {
        // Empty hook required by the ARouter IProvider; SDK setup happens in initSdk, not here.
        AppMethodBeat.i(7591)
        AppMethodBeat.o(7591)
    }

    /**
     * 预热
     * @param context 上下文
     */
    fun warmUp(context: Context)

    /**
     * 初始化SDK
     * @param activity 上下文
     * @param callback 初始化结果回调
     */
    fun initSdk(activity: Context, callback: (String, String?) -> Unit)

    /**
     * 预登录结果有效时获取登录 token
     * @param activity 上下文
     * @param callback 结果回调
     */
    fun checkPreLogin(activity: Context, callback: (Boolean, String, String?, String?) -> Unit)

    /**
     * 获取号码、运营商类型和客户端类型
     * @param activity 上下文
     * @param callback 结果回调
     */
    fun requestAuthToken(
        activity: Context,
        callback: (Boolean, String, String?, String, String, Int) -> Unit
    )

    /**
     * SDK 是否初始化成功
     */
    fun isLoggedIn(): Boolean

    /**
     * 常量
     */
    companion object Constants {
        /**
         * Both timeouts are in milliseconds.
         */
        const val PreLoginTimeout = 5000
        const val AuthoriseTimeout = 5000
    }
}
