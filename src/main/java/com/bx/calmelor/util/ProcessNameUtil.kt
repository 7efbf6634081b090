/*
 * Returns the current process name, from the platform call on API 28 and above or else by polling
 * ActivityManager for the running-process entry whose pid matches this one. The call blocks its
 * thread until it finds a non-empty name.
 */
package com.bx.calmelor.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils

/**
 * description: 进程名工具类
 */
object ProcessNameUtil {

    @JvmStatic
    fun getProcessName(context: Application): String {
        var processName: String? = null

        // 28以上直接获取
        try {
            // If the direct lookup throws or returns an empty name, control falls through to the
            // polling path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName()
                if (!TextUtils.isEmpty(processName)) {
                    return processName!!
                }
            }
        } catch (ignore: Throwable) {
        }

        // 否则循环获取，直到获取到数据
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        while (true) {
            val runningApps = manager.runningAppProcesses
            if (runningApps != null) {
                for (proInfo in runningApps) {
                    if (proInfo.pid == Process.myPid()) {
                        processName = proInfo.processName
                        break
                    }
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }
            try {
                // The thread sleeps 100 ms between polls; an interrupt is only printed, and
                // polling continues.
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

    }
}
