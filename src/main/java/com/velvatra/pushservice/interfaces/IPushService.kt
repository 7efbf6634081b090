/*
 * Contract for a push service exposed as an ARouter provider, covering its lifecycle, notification
 * clearing, token lookup and result callbacks; both callback setters take the AliasCallback type.
 */
package com.velvatra.pushservice.interfaces

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 推送服务
 */
interface IPushService : IProvider {
    /**
     * 开始推送服务
     */
    fun start()

    /**
     * 停止推送服务
     */
    fun stop()

    /**
     * 服务是否开启
     */
    fun isEnabled(): Boolean

    /**
     * 清除通知窗
     */
    fun clearNotifications()

    /**
     * 获取推送token
     */
    fun getRegistrationId(): String?

    /**
     * 获取设备token
     */
    fun getDeviceToken(): String?

    fun setAliasCallback(callback: AliasCallback)

    fun setTagCallback(callback: AliasCallback)
}
