/*
 * Sets up CrashMonitor in every process, with a crash log URL and a CrashInfoProvider that adds
 * device, user and activity details to each report. prepare also records the files directory path
 * and makes the crash handler finish every tracked activity. It also pauses or resumes monitoring
 * as the app moves to the background or foreground. All of prepare runs inside one try, so a
 * failure at any step skips the steps after it and is only logged.
 */
package com.mt.application.init

import android.app.Application
import android.text.TextUtils
import android.util.Log

import app.init.AbstractAppInitTask
import com.elralix.net.ApiServiceManager
import app.lifecycle.AppLifecycleManager

import com.bx.calmelor.trace.core.AppMethodBeat
import app.util4.NetworkUtils as NetworkUtil
import com.ishumei.smantifraud.SmAntiFraud
import com.tg.baselogin.user.model.BaseUserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.locationservice.LocationServiceFactory
import com.mt.utils.SystemResourceUtil

import app.crashreport.CrashMonitor
import app.im.info.MessageInfo
import app.util4.CollectionUtils
import app.utils.AppUtil
import crash.CrashCallback
import crash.CrashHandler

import org.json.JSONObject

/**
 * 崩溃上报初始化
 */
class CrashReportInit : AbstractAppInitTask() {
    companion object {
        /**
         * Process-wide path shared by both accessors, by prepare and by toJson. It stays null
         * until one of them sets it.
         */
        private var filesDirPath : String? = null

        /**
         * 记录APP启动时的files目录,由应用自己的进行保存
         */
        @JvmStatic
        fun setFilesDirPath(path : String?) {
            filesDirPath = path
        }

        /**
         * 获取App安装后的files目录
         */
        @JvmStatic
        fun getFilesDirPath() : String? {
            return filesDirPath
        }
    }

    override fun prepare(application: Application) {
        AppMethodBeat.i(4380);
        try {
            // The path is filled in only while it is still empty, so a value set earlier through
            // setFilesDirPath is kept.
            if (TextUtils.isEmpty(filesDirPath) && null != application.filesDir) {
                filesDirPath = application.filesDir.path
            }
            val monitor = CrashMonitor.getInstance()
            // crashLogUrl is built by a property initializer when the object is constructed. Its
            // host goes through interceptorHost before the broker path is appended, so the URL is
            // ready before prepare runs.
            monitor.init(application, crashLogUrl, CrashInfoProvider(), false)
            monitor.sendCrashesAsync()
            // On a crash, the callback finishes every activity that AppLifecycleManager tracks.
            CrashHandler().setCallback(FinishActivitiesHandler)
            AppLifecycleManager.getInstance()
                .addBackgroundListener(AppLifecycleListener())
        } catch (t: Throwable) {
            Log.e("CrashReportInit", "CrashReportInit初始化失败:" + t.message)
        }
        AppMethodBeat.o(4380);
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4382);
        AppMethodBeat.o(4382);
    }

    override fun isEnabledFor(application: Application, processName: String): Boolean {
        AppMethodBeat.i(4384);
        AppMethodBeat.o(4384);
        return true
    }

    override fun getName(): String =  "CrashReport"

    /**
     * Supplies the report metadata CrashMonitor asks for: a fixed id, validity, JSON extras, a
     * title from the activity stack, a content tag and a version type.
     */
    class CrashInfoProvider : MessageInfo {
        override fun getId(): String {
            return "8"
        }

        override fun isValid(): Boolean {
            AppMethodBeat.i(4359);
            val env = EnvironmentService.getInstance()
            // Reports count as valid only outside debug environments.
            val valid = !env.isDebug
            AppMethodBeat.o(4359);
            return valid
        }

        override fun toJson(): JSONObject {
            AppMethodBeat.i(4360);
            //crash日志输出有问题,可能导致异常,进行整体捕获
            val json = JSONObject()
            // One try covers every field. If a lookup throws, for example on a null location, the
            // fields added before it stay and the later ones are left out. The JSON is returned
            // either way.
            try {
                //获取基础信息
                val env = EnvironmentService.getInstance()
                json.put("packageSource", env.channel)
                json.put("lat", LocationServiceFactory.getService().location.latitude)
                json.put("lng", LocationServiceFactory.getService().location.longitude)
                json.put("wifi", NetworkUtil.isWifiConnected(env.context))
                json.put("memory", SystemResourceUtil.getMemoryInfo2())
                json.put("disk", SystemResourceUtil.getStorageInfo())
                json.put("smId", SmAntiFraud.getDeviceId())
                // The session name is added only while a session is playing.
                if (AudioSessionManager.getInstance().playingSession != null) {
                    json.put(
                        "sessionName",
                        AudioSessionManager.getInstance().playingSession.audioId
                    )
                }
                val baseUserInfo = AccountService.getInstance()
                    .getService<BaseUserInfo>(BaseUserInfo::class.java)
                json.put("accId", baseUserInfo.accId)
                json.put("unionId", baseUserInfo.yppNo)
                // The path is left out when it is null or empty.
                if (!TextUtils.isEmpty(filesDirPath)) {
                    json.put("path", filesDirPath)
                }
            } catch (t: Throwable) {

            }
            AppMethodBeat.o(4360);
            return json
        }

        override fun getTitle(): String {
            AppMethodBeat.i(4361);
            try {
                // Builds one class name per tracked activity, each followed by a newline, and
                // skips nulls. For example, two activities give "a.A\na.B\n". An empty list or any
                // exception yields "".
                val activities = AppLifecycleManager.getInstance().activities
                if (!CollectionUtils.isCollectionEmpty(activities)) {
                    val stringBuilder = StringBuilder()
                    for (i in activities.indices) {
                        val activity = activities[i]
                        if (activity != null) {
                            stringBuilder.append(activity.javaClass.name).append("\n")
                        }
                    }
                    val result = stringBuilder.toString()
                    AppMethodBeat.o(4361);
                    return result
                }
            } catch (t: Throwable) {

            }
            AppMethodBeat.o(4361);
            return ""
        }

        override fun getContent(): String {
            AppMethodBeat.i(4363);
            val prefix = buildTagPrefix()
            AppMethodBeat.o(4363);
            return prefix
        }

        /**
         * Returns the version name, with "_debug" appended in debug environments.
         */
        override fun getType(): String {
            AppMethodBeat.i(4364);
            val environmentService = EnvironmentService.getInstance()
            val result = if (environmentService.isDebug) {
                AppUtil.getVersionName() + "_debug"
            } else {
                AppUtil.getVersionName()
            }
            AppMethodBeat.o(4364);
            return result
        }

        /**
         * The literal "tangguo" followed directly by the version code, with no separator.
         */
        private fun buildTagPrefix(): String {
            AppMethodBeat.i(4365);
            val packageName = "tangguo"
            val result = "$packageName${AppUtil.getVersionCode()}"
            AppMethodBeat.o(4365);
            return result
        }
    }

    /**
     * Activities are finished in the order the manager's list holds them.
     */
    internal object FinishActivitiesHandler : CrashCallback {
        override fun onCrash(e: Throwable) {
            AppMethodBeat.i(4368);
            val activities = AppLifecycleManager.getInstance().activities
            for (activity in activities) {
                activity.finish()
            }
            AppMethodBeat.o(4368);
        }
    }

    /**
     * Pauses crash monitoring in the background and resumes it in the foreground; app termination
     * is ignored.
     */
    private class AppLifecycleListener : AppLifecycleManager.BackgroundListener {
        override fun onForeground() {
            AppMethodBeat.i(4372);
            CrashMonitor.getInstance().resumeMonitoring()
            AppMethodBeat.o(4372);
        }

        override fun onBackground() {
            AppMethodBeat.i(4374);
            CrashMonitor.getInstance().pauseMonitoring()
            AppMethodBeat.o(4374);
        }

        override fun onAppTerminated() {

        }
    }

    // crash log url
    private val crashLogUrl = ApiServiceManager.getInstance().apiDebugService.interceptorHost("https://crash-broker.example") + "/broker-service/crashlog"
}
