/*
 * Turns a MonitorData into the flat JSON object that Gson writes when this serializer is
 * registered; serialize just hands off to monitorDataToJson. Core keys are always written,
 * optional text keys only when they hold text, and the ext map goes in as a nested JSON tree built
 * by the monitor's shared Gson.
 */
package com.bx.calmelor.storage

import com.google.common.base.Strings
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.monitor.CalmelorMonitor as SorakaEventDelegate
import java.lang.reflect.Type

class MonitorDataJsonAdapter : JsonSerializer<MonitorData?> {
    override fun serialize(monitorData: MonitorData?, type: Type?, context: JsonSerializationContext?): JsonElement {
        return monitorDataToJson(monitorData, type, context)
    }

    /**
     * A null MonitorData gives an empty object {} rather than JSON null.
     */
    fun monitorDataToJson(monitorData: MonitorData?, type: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonObject = JsonObject()
        if (monitorData != null) {
            // The wire keys differ from the field names: eventName is sent as scene and stepName
            // as event.
            jsonObject.addProperty("scene", monitorData.eventName)
            jsonObject.addProperty("event", monitorData.stepName)
            jsonObject.addProperty("traceId", monitorData.traceId)
            jsonObject.addProperty("timestamp", monitorData.timestamp.toString())
            jsonObject.addProperty("value", monitorData.duration.toLong())

            // level, reason and content are left out entirely when null or empty, so an empty
            // string never appears in the output.
            if (!Strings.isNullOrEmpty(monitorData.level)) {
                jsonObject.addProperty("level", monitorData.level)
            }

            if (!Strings.isNullOrEmpty(monitorData.reason)) {
                jsonObject.addProperty("reason", monitorData.reason)
            }

            if (!Strings.isNullOrEmpty(monitorData.content)) {
                jsonObject.addProperty("content", monitorData.content)
            }

            if (monitorData.ext != null && monitorData.ext.isNotEmpty()) {
                val element = SorakaEventDelegate.gson.toJsonTree(monitorData.ext)
                jsonObject.add("ext", element)
            }

        }
        return jsonObject
    }
}
