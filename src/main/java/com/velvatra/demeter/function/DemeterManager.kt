/*
 * Collects diagnostic events in memory and posts them in batches as gzip-compressed JSON. init
 * stores the application, prepares DemeterPackage with the init model and starts the periodic
 * timer; record and upload do nothing until init has finished. record builds an event from the
 * builder, queues it, mirrors it to CalmelorMonitor and uploads once the queue reaches
 * LogConfig.batchSize or the caller asks. upload snapshots the queue and wraps it with the custom
 * parameters before sending; only the success callback clears the queue, so failed events stay for
 * the next tick.
 */
package com.velvatra.demeter.function

import android.app.Application
import android.content.Context
import callback.ResponseCallback
import com.bx.calmelor.CalmelorMonitor
import com.google.gson.Gson
import com.velvatra.debugservice.DebugService
import com.velvatra.demeter.entity.ContentEntity
import com.velvatra.demeter.entity.DemeterEntity
import com.velvatra.demeter.entity.DemeterInitModel
import app.diagnostic.DemeterFacade
import app.diagnostic.DiagnosticLogger
import app.executor.GzipUtil
import app.executor.LogConfig
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import network.HttpManager
import okhttp3.Call
import okhttp3.MediaType

/**
 * <p>
 * 采集管理类
 *
 */
object DemeterManager {
    /**
     * Set last in init, so record and upload stay no-ops if any earlier init step throws.
     */
    private var initialized = false
    private var application: Application? = null
    private var TAG = LogConfig.tag
    val context: Context?
        get() = application
    /**
     * Unbounded thread-safe queue shared by record, upload (also run from the timer's executor)
     * and the HTTP callbacks.
     */
    private val contentEventPoolLazy: Lazy<ConcurrentLinkedQueue<ContentEntity>> = lazy {
        ConcurrentLinkedQueue<ContentEntity>()
    }
    private val contentEventPool: ConcurrentLinkedQueue<ContentEntity>
        get() {
            return contentEventPoolLazy.value
        }

    private val mGsonLazy: Lazy<Gson> = lazy {
        Gson()
    }
    private val mGson: Gson
        get() {
            return mGsonLazy.value
        }

    /**
     * A second call only logs an error, and the first application and model are kept.
     */
    fun init(application: Application, demeterInitModel: DemeterInitModel) {
        if (initialized) {
            DiagnosticLogger.error(TAG, "YppDemeter已经初始化")
            return
        }
        DemeterManager.application = application
        //初始化环境信息
        DemeterPackage.instance.init(demeterInitModel)
        //开启上传线程
        DemeterTimerService.instance.start()
        initialized = true
    }


    /***
     * 数据采集
     */
    @Synchronized
    fun record(builder: DemeterFacade.Builder, upload: Boolean) {
        if (!initialized) return

        //采集信息
        val event = DemeterPackage.instance.createEntity(builder)
        DiagnosticLogger.debug(TAG, " recordData " + mGson.toJson(event))
        contentEventPool.add(event)
        CalmelorMonitor.logInfo(
                event.bizId.toString(),
                event.subBizId.toString(),
                event.reason.toString(),
                event.content.toString()
        )
        //达到批量条数或要求立即上传时上传
        if (contentEventPool.size >= LogConfig.batchSize || upload){
            // Example: with batchSize 50, the 50th queued event starts an upload even when upload
            // is false.
            upload()
        }
    }

    /**
     * @Description: 数据上传
     */
    @Synchronized
    fun upload() {
        if (contentEventPool.size == 0 || !initialized) {
            DiagnosticLogger.debug(TAG, " upload not data")
            return
        }
        //添加全部数据
        val localUploadList = LinkedList(contentEventPool)
        //创建上传bean
        val model = DemeterEntity(DemeterPackage.instance.getCustomParam(), localUploadList)
        // The JSON is built from the copied list, so the payload stays fixed even if events are
        // queued after this method returns.
        val uploadString = mGson.toJson(model)
        DiagnosticLogger.debug(TAG, "uploadCount " + localUploadList.size)
        DiagnosticLogger.debug(TAG, "upload data " + uploadString)
        // Any exception from compression or request setup is swallowed, and the queue is left as
        // it was for a later attempt.
        runCatching {
            val value = GzipUtil.compress(uploadString)
            // DebugService's debug mode selects the test endpoint.
            val url = if (DebugService.getInstance().isDebugMode) {
                LogConfig.testUploadUrl
            } else {
                LogConfig.uploadUrl
            }
            HttpManager.postBytes()
                    .setUrl(url)
                    .setMediaType(MediaType.parse("application/json; charset=utf-8"))
                    .setBytes(value)
                    .build()
                    .execute(object : ResponseCallback() {
                        override fun onSuccess(response: String, id: Int) {
                            DiagnosticLogger.verbose(TAG, "network $url == onSuccess $response")
                            contentEventPool.clear()
                        }

                        override fun onError(call: Call, e: Exception, id: Int) {
                            DiagnosticLogger.verbose(TAG, "network $url == onError $e")
                            // On failure the queue is kept for a retry, and the single oldest
                            // event is dropped only when the queue exceeds batchSize. For example,
                            // 51 queued events with batchSize 50 leaves 50.
                            if (contentEventPool.size > LogConfig.batchSize) {
                                contentEventPool.poll()
                            }
                        }
                    })


        }

    }
}
