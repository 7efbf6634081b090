package com.mt.utils

import android.content.Context
import util.DeviceInfoProvider

/**
 * Process facts for TgApplication: the current process name, and whether it is the main process,
 * whose name equals the package name.
 */
object ProcessUtils {
    @JvmStatic
    fun getProcessName(context: Context): String? = DeviceInfoProvider.getProcessName(context)

    @JvmStatic
    fun isMainProcess(packageName: String, processName: String?): Boolean = packageName == processName
}
