/*
 * Sets up Logan file logging and routes CalmelorMonitor messages into Logger, only in the process
 * named after the package. prepare initializes Logan under the app's files directory with a file
 * cap, an upload runnable and a listener for ZEGO upload requests, then initializes DemeterFacade.
 * execute installs the monitor logger and replays the entries the monitor buffered before that.
 * prepare catches any Exception and execute catches any Throwable, so errors in either phase do
 * not propagate to the caller.
 */
package com.mt.application.init

import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.CalmelorMonitor
import com.bx.calmelor.trace.core.AppMethodBeat
import com.dianping.logan.LoganBusinessType
import com.dianping.logan.Logan
import com.velvatra.loganupload.LogUploader
import com.zego.zegoliveroom.ZegoLiveRoom
import app.log.Logger
import app.init.AbstractAppInitTask
import app.diagnostic.DemeterFacade
import app.utils.AppUtil
import com.velvatra.demeter.entity.DemeterAppType
import com.velvatra.demeter.entity.DemeterInitModel
import com.velvatra.environment.EnvironmentService

/**
 * 配置Logan日志框架，并将Soraka的日志转发到日志系统
 * 只在主进程中初始化
 */
class LoganInit : AbstractAppInitTask() {

    /**
     * Passed to Logan.setMaxLogFiles in prepare.
     */
    private var maxLogFiles = 20
    /**
     * Tag used for every forwarded monitor message, both the live ones and the replayed ones.
     */
    private var logTag: String = "Calmelor"
    private var loganTag: String = "LoganInit"

    override fun execute(application: Application?) {
        AppMethodBeat.i(4402)
        try {
            initLogging()
        } catch (e: Throwable) {
        }
        AppMethodBeat.o(4402)
    }

    /**
     * 初始化日志转发。
     */
    private fun initLogging() {
        AppMethodBeat.i(4403)
        setupLogListener()
        AppMethodBeat.o(4403)
    }

    /**
     * 设置Soraka日志监听器，并转发已缓存的日志。
     */
    private fun setupLogListener() {
        AppMethodBeat.i(4404)
        // Once this listener is set, new monitor messages go straight through logMessage under
        // logTag.
        CalmelorMonitor.setLogger(object : CalmelorMonitor.Logger {
            override fun log(message: String, exception: Throwable?) {
                AppMethodBeat.i(4401)
                logMessage(logTag, message, exception)
                AppMethodBeat.o(4401)
            }

        })
        //记录器设置后，转发此前缓存的日志
        val pendingLogs = CalmelorMonitor.getLogData()
        // Each buffered entry keeps its own message and exception, so a replayed entry is logged
        // just like a live one.
        pendingLogs.forEach {
            logMessage(logTag, it.message, it.e)
        }
        AppMethodBeat.o(4404)
    }

    /**
     *
     * 将消息和[异常]写入日志
     */
    private fun logMessage(tag: String, message: String, exception: Throwable?) {

        AppMethodBeat.i(4405)
        // A null exception selects the two-argument Logger.log overload, so no throwable is
        // attached to the entry.
        if (exception == null) {
            Logger.log(tag, message)
        } else {
            Logger.log(tag, message, exception)
        }
        AppMethodBeat.o(4405)
    }

    override fun prepare(application: Application?) {

        AppMethodBeat.i(4406)
        try {
            // With a null application, the !! throws at this point; the catch then prints the
            // stack trace and skips the remaining setup, including DemeterFacade.
            Logan.init(java.io.File(application!!.filesDir, "logan"))
            //设置最大日志文件数
            Logan.setMaxLogFiles(maxLogFiles)
            Logan.setSendLogRunnable(LogUploader())
            //收到ZEGO类型的上传请求时上传Zego日志
            Logan.addUploadRequestListener(ZegoLogUploadCallback.instance)
            //Demeter日志上报(日志回捞失败等由LogUploader经此上报)
            DemeterFacade.init(application!!, DemeterInitModel(AppUtil.getVersionName(), DemeterAppType.ANDROID, EnvironmentService.getInstance().channel))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(4406)
    }

    override fun isEnabledFor(application: Application?, processName: String?): Boolean {
        AppMethodBeat.i(4407)
        // If both application and processName are null, null == null makes this true.
        val enabledFor = application?.packageName == processName
        AppMethodBeat.o(4407)
        return enabledFor
    }

    override fun getName(): String {
        return "LoganInit"
    }

    /**
     * Single shared listener, created lazily on the first access to instance; it acts only on ZEGO
     * requests and ignores the JSON payload.
     */
    private class ZegoLogUploadCallback : Logan.UploadRequestListener {
        companion object {
            val instance: ZegoLogUploadCallback by lazy {
                AppMethodBeat.i(4400)
                val zegoLogUploadCallback = ZegoLogUploadCallback()
                AppMethodBeat.o(4400)
                zegoLogUploadCallback
            }
        }

        override fun onUploadRequest(loganBusinessType: LoganBusinessType?, jsonObject: JSONObject?) {
            AppMethodBeat.i(4399)
            if (loganBusinessType == LoganBusinessType.ZEGO) {
                ZegoLiveRoom.uploadLog()
            }
            AppMethodBeat.o(4399)
        }
    }
}
