/*
 * Gathers shared report attributes and turns each reported code, with an optional data map, into a
 * JSON record sent to three loggers. Every public call only posts work to a Handler on a
 * background thread that the constructor starts. So the attribute map and the loggers are touched
 * from that one thread, and tasks run in the order they were posted. An attribute put before a
 * report call is therefore already merged when that report runs. Constructing the class also
 * stores it in the companion, where getInstance returns it.
 */
package com.velvatra.sona.report

import android.os.Handler
import android.os.HandlerThread
import app.logging.AcceptAllCodeFilter
import app.logging.ApiLogger
import app.logging.LogcatLogger
import app.logging.LoganLogger
import app.logging.NegativeCodeFilter
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat

class ReportManager private constructor() : ReportSink {

    private val apiReport by lazy {
        AppMethodBeat.i(19129)
        AppMethodBeat.i(19130)
        ApiLogger(NegativeCodeFilter()).also {
            AppMethodBeat.o(19130)
            AppMethodBeat.o(19129)
        }
    }

    /**
     * Bound to the looper of the thread started in init; once that looper is quit, posted tasks
     * are no longer run.
     */
    val handler: Handler

    private val logReporter by lazy {
        AppMethodBeat.i(19141)
        AppMethodBeat.i(19142)
        LogcatLogger().also {
            AppMethodBeat.o(19142)
            AppMethodBeat.o(19141)
        }
    }

    private val loganReport by lazy {
        AppMethodBeat.i(19147)
        AppMethodBeat.i(19148)
        LoganLogger(AcceptAllCodeFilter()).also {
            AppMethodBeat.o(19148)
            AppMethodBeat.o(19147)
        }
    }

    /**
     * Attributes merged into every report; a plain HashMap, read and written only inside tasks
     * posted to handler.
     */
    private val common by lazy {
        AppMethodBeat.i(19136)
        AppMethodBeat.i(19137)
        HashMap<String, String>().also {
            AppMethodBeat.o(19137)
            AppMethodBeat.o(19136)
        }
    }

    init {
        AppMethodBeat.i(19166)
        // Each construction replaces the companion's current instance and starts another thread;
        // an earlier thread keeps running until its looper is quit.
        instance = this
        val handlerThread = HandlerThread("sona-report")
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        AppMethodBeat.o(19166)
    }

    companion object {

        private var instance: ReportManager? = null

        fun getInstance(): ReportManager? {
            AppMethodBeat.i(19118)
            val current = instance
            AppMethodBeat.o(19118)
            return current
        }

        fun setInstance(instance: ReportManager?) {
            AppMethodBeat.i(19119)
            Companion.instance = instance
            AppMethodBeat.o(19119)
        }

        /** Creates a new manager; its constructor registers it as the current instance. */
        fun create(): ReportManager {
            AppMethodBeat.i(19120)
            val manager = ReportManager()
            AppMethodBeat.o(19120)
            return manager
        }
    }


    override fun putParams(attributes: HashMap<String, String>) {
        AppMethodBeat.i(19158)
        handler.post {
            AppMethodBeat.i(19123)
            common.putAll(attributes)
            AppMethodBeat.o(19123)
        }
        AppMethodBeat.o(19158)
    }

    override fun putParam(key: String, value: String) {
        AppMethodBeat.i(19159)
        handler.post {
            AppMethodBeat.i(19125)
            common[key] = value
            AppMethodBeat.o(19125)
        }
        AppMethodBeat.o(19159)
    }

    /**
     * The record holds code plus data, where data is the JSON text of a map, not a nested object.
     * With non-empty data, common is copied into the caller's own map (common wins on a shared
     * key) and sent. For example, code 5 with data {a:1} and common {r:x} gives data text
     * {"a":1,"r":"x"}. With empty or null data, common alone is sent, and nothing is sent if
     * common is empty too.
     */
    fun report(code: Int, data: MutableMap<String, Any>?) {
        AppMethodBeat.i(19164)
        handler.post {
            AppMethodBeat.i(19153)
            try {
                val jo = JSONObject()
                jo["code"] = code
                data?.let {
                    if (it.isNotEmpty()) {
                        if (common.isNotEmpty()) {
                            it.putAll(common)
                        }
                        jo["data"] = JSONArray.toJSON(it)?.toString()
                        sendReport(code, jo)
                    } else {
                        if (common.isNotEmpty()) {
                            jo["data"] = JSONArray.toJSON(common)?.toString()
                            sendReport(code, jo)
                        }
                    }
                } ?: kotlin.run {
                    if (common.isNotEmpty()) {
                        jo["data"] = JSONArray.toJSON(common)?.toString()
                        sendReport(code, jo)
                    }
                }
            } catch (e: Throwable) {
                // Any failure is printed and swallowed so the handler thread stays alive for later
                // posts.
                e.printStackTrace()
            }
            AppMethodBeat.o(19153)
        }
        AppMethodBeat.o(19164)
    }

    private fun sendReport(code: Int, jsonObject: JSONObject) {
        AppMethodBeat.i(19165)
        // The API logger gets only the data text, while logcat gets the whole object.
        apiReport.log(code, "${jsonObject["data"]}")
        val stringMsg = jsonObject.toJSONString()
        logReporter.log(code, stringMsg)
        val jo = jsonObject
        // jo is the same object passed in, not a copy; tagging after the logcat call keeps the tag
        // out of that line, so only the Logan line carries it.
        jo["SonaRoom"] = "SonaRoom"
        loganReport.log(code, jo.toJSONString())
        AppMethodBeat.o(19165)
    }
}
