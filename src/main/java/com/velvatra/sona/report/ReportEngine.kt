package com.velvatra.sona.report

import android.os.Handler
import android.os.HandlerThread
import org.json.JSONObject
import sona.report.AndroidLogger
import sona.report.BaseLogger
import sona.report.DemeterReporter
import sona.report.LoganLogger
import sona.report.RemoteLogger
import sona.report.ReportSink

/**
 * Sends sona report events on one "sona-report" thread to the sinks whose level bit the event's
 * type carries (1 logcat, 2 Logan, 4 the report API, 16 the monitor); the attributes put here are
 * added to every event's text. The first engine is made when the class is first used; release
 * makes a fresh one.
 */
class ReportEngine private constructor() {
    val handler: Handler
    private val attributes = HashMap<String, String>()
    private val sinks: List<ReportSink> = listOf(AndroidLogger(), LoganLogger(), RemoteLogger(), DemeterReporter(), sona.report.SonaReporter())

    init {
        instance = this
        val thread = HandlerThread("sona-report")
        thread.start()
        handler = Handler(thread.looper)
    }

    fun putAttribute(key: String, value: String) {
        handler.post { attributes[key] = value }
    }

    fun report(event: SonaReportEvent) {
        handler.post {
            val text = JSONObject(attributes as Map<*, *>)
                .put("type", event.type).put("code", event.code).put("sdkCode", event.sdkCode)
                .put("content", event.content).put("reason", event.reason).toString()
            for (sink in sinks) {
                if (!sink.accepts(event.type)) continue
                try {
                    if (sink is BaseLogger) sink.log(event.code, text) else sink.report(event)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        private var instance: ReportEngine? = null

        init {
            ReportEngine()
        }

        @JvmStatic
        fun getInstance(): ReportEngine? = instance

        @JvmStatic
        fun setInstance(engine: ReportEngine?) {
            instance = engine
        }

        @JvmStatic
        fun create() = ReportEngine()
    }
}
