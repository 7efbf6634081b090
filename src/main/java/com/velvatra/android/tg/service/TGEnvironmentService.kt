/*
 * Provides environment values to IEnvironmentService callers: the application Context stored by
 * init, the debuggable build flag, the version name, a device id from SmAntiFraud, the
 * DebugService debug switch, and fixed platform, issue-tag and channel values. init must run
 * first, because getContext, isDebuggable and getVersionName use appContext with !! and throw
 * NullPointerException while it is null.
 */
package com.velvatra.android.tg.service

import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.IEnvironmentService

class TGEnvironmentService : IEnvironmentService {

    override fun init(context: Context) {
        AppMethodBeat.i(7)
        // Stores the application context rather than the one passed in, so every later call uses
        // the process-wide context.
        appContext = context.applicationContext
        AppMethodBeat.o(7)
    }

    override fun getPlatformId(): String {
        return "8"
    }

    override fun getContext(): Context {
        AppMethodBeat.i(3)
        val context = appContext!!
        AppMethodBeat.o(3)
        return context
    }

    override fun isDebuggable(): Boolean {
        AppMethodBeat.i(1)
        // Parsed as (flags and FLAG_DEBUGGABLE) != 0. If flags has bit 2 set, the result is true;
        // otherwise it is false.
        val result = appContext!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        AppMethodBeat.o(1)
        return result
    }

    override fun getVersionName(): String {
        AppMethodBeat.i(4)
        // Any failure, such as a missing package, returns "". The finally block makes sure the
        // exit trace call runs on both paths.
        return try {
            val packInfo = appContext!!.packageManager.getPackageInfo(getContext().packageName, 0)
            packInfo.versionName
        } catch (e: Exception) {
            ""
        } finally {
            AppMethodBeat.o(4)
        }
    }

    override fun getDeviceId(): String {
        AppMethodBeat.i(5)
        val deviceId = SmAntiFraud.getDeviceId()
        AppMethodBeat.o(5)
        return deviceId
    }

    override fun isDebugEnabled(): Boolean {
        AppMethodBeat.i(2)
        val instance = DebugService.getInstance()
        val isEnabled = instance.isDebugMode
        AppMethodBeat.o(2)
        return isEnabled
    }

    override fun isCustomHostEnabled(): Boolean {
        return false
    }

    override fun getIssueTag(): String {
        return "issueArm64V8a"
    }

    private var appContext: Context? = null

    override fun getChannel(): String? {
        AppMethodBeat.i(6)
        // A non-empty cached channelName is returned first; otherwise the method ends by returning
        // "tg".
        if (!TextUtils.isEmpty(channelName)) {
            AppMethodBeat.o(6)
            return channelName
        }
        if (!TextUtils.isEmpty("")) {
            channelName = ""
            AppMethodBeat.o(6)
            return ""
        }
        AppMethodBeat.o(6)
        return "tg"
    }

    /**
     * Starts as null, so getChannel returns "tg" until this is set.
     */
    private var channelName: String? = null

}
