/*
 * Bridges web-page logging calls to native logging. handleEvent dispatches on the action name to
 * write a line to Logan, send a tracking event through TrackerApi, or ask Logan to upload logs for
 * one day. onPrepare must list the same three action names that the when branches match. Tracking
 * data passes through filterJson first, so only string-valued fields reach TrackerApi.
 */
package com.velvatra.android.h5container.plugin.log

import android.text.TextUtils
import app.tracking.TrackerApi
import com.alibaba.fastjson.JSONObject
import com.dianping.logan.Logan
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * 日志和打点 插件
 */
class LogPlugin : BasePlugin() {

    companion object {
        const val ACTION_TRACK_EVENT = "log_trackEvent"
        const val ACTION_LOGAN = "log_logan"
        const val ACTION_LOGAN_UPLOAD:String = "log_logan_upload"
    }

    /**
     * Lists the same three actions that handleEvent matches, so keep the two in step when adding
     * an action.
     */
    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_TRACK_EVENT)
        h5EventFilter.add(ACTION_LOGAN)
        h5EventFilter.add(ACTION_LOGAN_UPLOAD)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        when (event.getAction()) {
            ACTION_LOGAN -> {
                with(event.getParams()) {
                    // fastjson's getIntValue yields 0 when the key is absent, so a missing type
                    // reaches Logan as 0.
                    val type: Int = getIntValue("type")
                    Logan.w(getString("log"), type)
                    bridgeContext.respondWithData(event, ResponseData(0, null, JSONObject()))
                }
            }
            ACTION_TRACK_EVENT -> {
                with(event.getParams()) {
                    // Only uploadMode 1 makes the second sendEvent argument true; 0, a missing key
                    // (read as 0) or any other number gives false.
                    val uploadMode: Int = getIntValue("uploadMode")
                    val dataObject = getJSONObject("data")
                    try {
                        TrackerApi.sendEvent(filterJson(dataObject), uploadMode == 1)
                    } catch (e: Exception) {
                        // 打点失败时忽略，仍然回调
                    } catch (e: Error) {
                        // 打点失败时忽略，仍然回调
                    } finally {
                        // This runs after success or any caught Exception or Error, so the page
                        // gets code 0 even when tracking failed.
                        bridgeContext.respondWithData(event, ResponseData(0, null, JSONObject()))
                    }
                }
            }
            ACTION_LOGAN_UPLOAD -> {
                val traceId: String? = event.getParams()?.getString("traceId")
                val monitorTime: String? = event.getParams()?.getString("monitorTime")
                // A non-empty monitorTime is passed on as the single date. Otherwise today's date
                // is used, formatted yyyy-MM-dd in the device's default time zone.
                if (!TextUtils.isEmpty(monitorTime)) {
                    Logan.s(arrayOf(monitorTime), traceId)
                } else {
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    var date: String? = null
                    try {
                        date = dateFormat.format(Date())
                    } catch (e1: ParseException) {
                        e1.printStackTrace()
                    }
                    Logan.s(arrayOf(date), traceId)
                }
            }
        }
    }

    /**
     * 过滤json，只要其中value是string，其他类型直接过滤掉
     * @param dataObject JSONObject
     * @return Map<String, String> 如果 dataObject == null ，就不走过滤规则
     */
    private fun filterJson(dataObject: JSONObject?): Map<String, String> {
        val filterMap = HashMap<String, String>()
        if (dataObject == null) {
            return filterMap
        }
        // Walks the underlying map's keys and keeps a key only when its raw value is a String;
        // {"a":"x","b":1,"c":null} becomes {"a":"x"}.
        val keySet = dataObject.innerMap.keys
        for (key in keySet) {
            val obj = dataObject.get(key)
            if (obj is String) {
                filterMap[key] = dataObject.getString(key)
            }
        }
        return filterMap
    }
}
