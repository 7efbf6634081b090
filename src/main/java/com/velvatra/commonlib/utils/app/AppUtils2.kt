package com.velvatra.commonlib.utils.app

import com.velvatra.environment.EnvironmentService

/** The app's package name and device id, from the environment service. */
object AppUtils2 {
    @JvmStatic
    fun getPackageName(): String = EnvironmentService.getInstance().context.packageName

    @JvmStatic
    fun getDeviceId(): String? = EnvironmentService.getInstance().deviceId
}
